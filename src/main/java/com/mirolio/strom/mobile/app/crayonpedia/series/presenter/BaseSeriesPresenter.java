/*
 * Holds the state and the delete confirmation shared by series screen presenters. Each subclass
 * inflates its own layout in getView, then fills it through bindView, bindStats, bindLikeState and
 * setupSelfAction. The series title and fragment listener are fixed at construction. The context
 * comes from the listener's base activity, which callers check for null before using it.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.series.SeriesFragmentListener;

public abstract class BaseSeriesPresenter {
    String seriesTitle;

    SeriesFragmentListener fragmentListener;

    BaseSeriesPresenter(String seriesTitle, SeriesFragmentListener fragmentListener) {
        this.seriesTitle = seriesTitle;
        this.fragmentListener = fragmentListener;
    }

    Context getContext() {
        return fragmentListener.getBaseActivity();
    }

    public abstract View getView(LayoutInflater layoutInflater, ViewGroup parent);

    public abstract void bindView(Playlist playlist);

    public abstract void bindStats(Stats stats);

    public abstract void bindLikeState(LikeResponse likeResponse);
    public abstract void setupSelfAction(Playlist playlist);


    /**
     * Skips the dialog when no activity is available; otherwise it asks for confirmation with the
     * series title in the message, and only the positive button calls deleteSeries.
     */
    void notifyDelete() {
        if (getContext() == null)
            return;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.popup_playlist_delete, seriesTitle));

        builder.setPositiveButton("Delete", (dialog, which) -> {
           fragmentListener.deleteSeries();
        });
        // Cancel has an empty handler; the dialog closes itself on any button press.
        builder.setNegativeButton("Cancel", ((dialog, which) -> {}));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
