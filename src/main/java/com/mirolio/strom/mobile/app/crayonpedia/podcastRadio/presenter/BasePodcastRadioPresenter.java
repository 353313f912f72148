package com.mirolio.strom.mobile.app.crayonpedia.podcastRadio.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountCurrentRolesAll;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragmentListener;

import javax.annotation.Nullable;

/**
 * This class represents the abstract layer of Presenter component of MVP design pattern for "PodcastRadio"
 * Provide at least 3 function : bindData, bindStats , and bindLikeState
 */
public abstract class BasePodcastRadioPresenter {

    //podcast title of podcast list item
    String podcastTitle;


    //listener reference to the Fragment and its hosting activity
    PodcastFragmentListener fragmentListener;

    BasePodcastRadioPresenter(String podcastTitle, PodcastFragmentListener fragmentListener) {
        this.podcastTitle = podcastTitle;
        this.fragmentListener = fragmentListener;
    }


    /**
     * This function contain a way to display Fragment inflated view.
     *
     * @param inflater inflater
     * @param group    parent element for inflating the view
     * @return the inflated view
     */
    public abstract View getView(LayoutInflater inflater, @Nullable ViewGroup group);

    /**
     * bind RadioContent data to the view
     *
     * @param content radio content to bind
     */
    public abstract void bindData(RadioContent content);

    /**
     * bind statistic data to the view
     *
     * @param stats radio content statistic to bind
     */
    public abstract void bindStats(Stats stats);

    /**
     * bind like / dislike state to the view
     *
     * @param likeResponse state of likeResponse to bind
     */
    public abstract void bindLikeState(LikeResponse likeResponse);

    /**
     * Returns the text currently typed in the comment box, read from the view at call time.
     */
    public abstract String getComment();

    public abstract void setComment(String text);

    public abstract void focusOnComment();


    /**
     * We should show that comment being sent, while the process is running
     * we don't want user to send another comment
     *
     * @param sending whether a comment is being sent
     */
    public abstract void showSendLoading(boolean sending);

    public abstract void clearComment();

    /**
     * Default does nothing; subclasses that hold a scrollable list can override it.
     */
    public void scrollTo(int i) {

    }



    /**
     * basic delete confirmation dialog
     */
    protected void notifyDelete() {
        // getContext comes from the hosting activity, which can be null once the fragment is
        // detached, so the dialog is skipped rather than built without a context.
        if (getContext() == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The confirmation names the podcast by the title given at construction, not by any data
        // bound later.
        builder.setMessage(getContext().getString(R.string.popup_playlist_delete, podcastTitle));
        builder.setPositiveButton("Delete", (dialog, which) -> {
            // Only the positive button triggers deletion; the negative button's empty listener
            // just lets the dialog close.
            fragmentListener.deletePodcast();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
        });
        builder.create().show();
    }




    /**
     * Every context lookup in the presenters goes through the fragment listener, so the result
     * follows the current activity and may be null.
     */
    Context getContext() {
        return fragmentListener.getBaseActivity();
    }

    /**
     * A radio content belongs to the admins of its radio: the signed-in account owns it when its
     * radio-admin roles name that radio.
     */
    boolean isOwner(RadioContent content) {
        AccountCurrentRolesAll.RoleGroup radios = AuthenticationUtils.getRolesData(getContext());
        if (radios == null || radios.getDataList() == null) return false;
        for (AccountCurrentRolesAll.RoleGroup.BaseRole radio : radios.getDataList()) {
            if (radio.getId().equals(content.getRadioId())) return true;
        }
        return false;
    }
}
