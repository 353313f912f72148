/*
 * An abstract presenter for one podcast screen. A subclass inflates its own layout in getView,
 * then is filled through bindData, bindStats and bindLikeState, and exposes the comment box
 * through the comment methods. The title and listener are set once at construction and shared with
 * subclasses, and the listener also supplies the Context.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcast.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragmentListener;

import javax.annotation.Nullable;

public abstract class BasePodcastPresenter {

    PodcastFragmentListener fragmentListener;
    String podcastTitle;

    BasePodcastPresenter(String podcastTitle, PodcastFragmentListener fragmentListener) {
        this.podcastTitle = podcastTitle;
        this.fragmentListener = fragmentListener;
    }


    public abstract void bindData(Upload upload);

    public abstract void bindStats(Stats stats);

    public abstract void bindLikeState(LikeResponse likeResponse);

    public abstract View getView(LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * The Context is fetched from the listener's base activity on every call, so callers such as
     * notifyDelete check it for null first.
     */
    Context getContext() {
        return fragmentListener.getBaseActivity();
    }


    /**
     * Does nothing by default; a subclass must override it for scrolling to happen.
     */
    public void scrollTo(int selectedScroll) {

    }


    public abstract void clearComment();

    public abstract void showSendLoading(boolean b);

    public abstract void focusOnComment();

    public abstract void setComment(String initComment);

    public abstract String getComment();

    /**
     * Returns without showing anything when there is no Context. Only the positive button calls
     * deletePodcast, and Cancel has an empty handler, so it just closes the dialog.
     */
    protected void notifyDelete() {
        if (getContext() == null) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(getContext().getString(R.string.popup_playlist_delete, podcastTitle));
        dialog.setPositiveButton("Delete", (dialog1, which) -> {
            fragmentListener.deletePodcast();
        });
        dialog.setNegativeButton("Cancel", (dialog1, which) -> {

        });
        dialog.create().show();
    }


}
