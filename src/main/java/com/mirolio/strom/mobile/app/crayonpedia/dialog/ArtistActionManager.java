/*
 * Builds the action sheet for an artist: feed edit and delete when the artist carries a feed, post
 * to timeline, share and report. A library entry is put in front once an asynchronous favorite
 * check returns. The favorites service is created during loading and reused by the add and remove
 * entries, which only exist after that call. The header shows the artist's name and medium cover
 * with an empty second line.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArtistActionManager extends DialogActionManager {
    private Artist mArtist;
    private FavoritesService mFavoritesService;

    /**
     * targetFragment and position are inherited fields; the actions in this class only store them.
     */
    public ArtistActionManager(Artist artist, ClickOnDialog targetFragment, int position) {
        mArtist = artist;
        this.targetFragment = targetFragment;
        this.position = position;
    }

    /**
     * The list is handed over once the favorite check answers or fails.
     */
    @Override
    public void loadDialogActions(final BaseActivity activity, final LoadFinishedListener callback) {
        // Needs the activity, so it is built here; the library entries created in the callback
        // rely on it.
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, activity);

        final List<DialogAction> dialogActions = new ArrayList<>();

        // Without a feed the list is post, share, report; with one, edit and delete come first and
        // the rest follow in the same order.
        if (mArtist.getFeed() == null) {
            dialogActions.add(new PostToTimeline());
            dialogActions.add(new ActionShare());
        } else {
            dialogActions.add(new DialogActionManager.feedEdit(mArtist.getFeed()));
            dialogActions.add(new DialogActionManager.feedDelete(activity, mArtist.getFeed()));
            dialogActions.add(new PostToTimeline());
            dialogActions.add(new ActionShare());
        }
        // Report goes last, before the favorite check inserts its entry at index 0.
        dialogActions.add(new ReportAction(mArtist));

        // A successful status is read as favorited and offers removal; any other status offers
        // adding.
        mFavoritesService.isArtistFavorited(mArtist.getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Index 0 puts the library entry first, ahead of any feed entries,
                            // e.g. remove, edit, delete, post, share, report.
                            dialogActions.add(0, new ActionRemoveFromFavorites());
                        } else {
                            dialogActions.add(0, new ActionAddToFavorites());
                        }
                        callback.onLoadFinished(dialogActions);
                    }

                    // A network failure shows a toast and delivers the actions without a library
                    // entry.
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                        callback.onLoadFinished(dialogActions);
                    }
                });

    }

    @Override
    public String getFirstLine(Context context) {
        return mArtist.getName();
    }

    @Override
    public String getCoverImageUrl() {
        return mArtist.getCoverImageMedium();
    }

    @Override
    public String getSecondLIne(Context context) {
        // Artists have no second header line; an empty string is returned rather than null.
        return "";
    }

    private class PostToTimeline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Guests are sent to login instead of the share screen.
            if (AuthenticationUtils.isGuest(activity)) {
                AuthenticationUtils.goLogin(activity);
            } else {
                activity.startFragment(ShareFragment.newInstance(mArtist));
            }
        }
    }

    public class ActionGoToProfile extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_go_to_profile);
        }

        @Override
        public void onClick(BaseActivity activity) {

        }
    }

    public class ActionShare extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Unlike the album share there is no "by" part: the share reason and name, a line
            // break, then the base share url, content type string, "/", id, "?" and app source.
            String shareString = Util.getShareReason(mArtist.getContentTypeString());
            String name = mArtist.getName();
            String url = AuthenticationUtils.getBaseShareUrl() + mArtist.getContentTypeString() + "/" + mArtist.getId()+ "?" + Share.getAppSource(activity);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareString + name + "\n" + url);
            sendIntent.setType("text/plain");
            // Any app that handles plain-text ACTION_SEND can be chosen by the user.
            activity.startActivity(sendIntent);
        }
    }


    public class ActionRemoveFromFavorites extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_remove_from_library);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            // No guest check here; a non-success status is silent and only a network failure shows
            // a toast.
            mFavoritesService.removeArtistFromFavorite(mArtist.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        activity.showSnackBar(activity.getString(R.string.dialog_success_remove_favorite, mArtist.getName()));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public class ActionAddToFavorites extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_library);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            // Guests are redirected to login and no request is sent.
            if (AuthenticationUtils.isGuest(activity)) {
                AuthenticationUtils.goLogin(activity);
            } else {
                mFavoritesService.addArtistToFavorite(mArtist.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The success message is formatted with the artist's name.
                            activity.showSnackBar(activity.getString(R.string.dialog_success_favorite, mArtist.getName()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }



}
