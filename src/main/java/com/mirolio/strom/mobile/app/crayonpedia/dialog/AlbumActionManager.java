/*
 * Builds the action sheet shown for an album: go to artist, take offline, feed edit and delete
 * when the album carries a feed, post to timeline, share and report. A library entry is put in
 * front once an asynchronous favorite check returns. The favorites service is created in
 * loadDialogActions and reused by the add and remove entries, which exist only after that call.
 * The header shows the album name, its formatted artists and the medium cover.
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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumActionManager extends DialogActionManager {
    private Album mAlbum;
    private FavoritesService mFavoritesService;

    /**
     * targetFragment and position are inherited fields; this class only stores them and none of
     * its actions reads them.
     */
    public AlbumActionManager(Album album, ClickOnDialog targetFragment, int position) {
        mAlbum = album;
        this.targetFragment = targetFragment;
        this.position = position;
    }

    @Override
    public void loadDialogActions(final BaseActivity activity, final LoadFinishedListener callback) {
        // Built here rather than in the constructor because it needs the activity; the library
        // entries created later depend on it.
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, activity);

        final List<DialogAction> dialogActions = new ArrayList<>();
        dialogActions.add(new ActionGoToArtist());
        dialogActions.add(new TakeOffline());

        // Both branches end with post to timeline and share; only the feed edit and delete entries
        // depend on a feed. Without a feed the list is go to artist, take offline, post, share,
        // report.
        if (mAlbum.getFeed() == null) {
            dialogActions.add(new ActionPostToTimeline());
            dialogActions.add(new ActionShare());
        } else {
            dialogActions.add(new DialogActionManager.feedEdit(mAlbum.getFeed()));
            dialogActions.add(new DialogActionManager.feedDelete(activity, mAlbum.getFeed()));
            dialogActions.add(new ActionPostToTimeline());
            dialogActions.add(new ActionShare());
        }
        // Report is appended last, before the favorite check inserts its entry at the front.
        dialogActions.add(new ReportAction(mAlbum));

        // A successful status means the album is already in the library; any other status is read
        // as not favorited.
        mFavoritesService.isAlbumFavorited(mAlbum.getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Index 0 puts the library entry ahead of everything, e.g. remove, go
                            // to artist, take offline, post, share, report.
                            dialogActions.add(0, new ActionRemoveFromFavorites());
                        } else {
                            dialogActions.add(0, new ActionAddToFavorites());
                        }
                        callback.onLoadFinished(dialogActions);
                    }

                    // A network error delivers the actions without a library entry.
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        callback.onLoadFinished(dialogActions);
                    }
                });
    }

    @Override
    public String getFirstLine(Context context) {
        return mAlbum.getName();
    }

    @Override
    public String getSecondLIne(Context context) {
        // The second header line shows the artists as formatted by the album model.
        return mAlbum.getArtistFormatted();
    }

    @Override
    public String getCoverImageUrl() {
        return mAlbum.getCoverImageMedium();
    }

    /**
     * Takes the album offline with all its tracks.
     */
    private class TakeOffline extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            // Delegates the whole offline operation to the activity; no request is made from this
            // class.
            activity.takeOffline(mAlbum);
        }

        @Override
        public String getActionTitle(Context context) {
            return "Take Offline";
        }
    }

    private class ActionPostToTimeline extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Guests are sent to login instead of the share screen, so only signed-in users reach
            // it.
            if (AuthenticationUtils.isGuest(activity)) {
                AuthenticationUtils.goLogin(activity);
            } else {
                activity.startFragment(ShareFragment.newInstance(mAlbum));
            }
        }
    }

    private class ActionShare extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // The text is the share reason, then "<name> by <artist>", a line break and the link.
            // For id 42 the link is the base share url, the content type string, "/42?" and the
            // app source.
            String shareString = Util.getShareReason(mAlbum.getContentTypeString());
            String name = mAlbum.getName();
            String artist = mAlbum.getArtistFormatted();
            String url = AuthenticationUtils.getBaseShareUrl() + mAlbum.getContentTypeString() +"/" + mAlbum.getId()+ "?" + Share.getAppSource(activity);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareString + name + " by " + artist + "\n" + url);
            sendIntent.setType("text/plain");
            // ACTION_SEND with a text/plain type lets the system offer any app that accepts plain
            // text.
            activity.startActivity(sendIntent);

        }
    }

    private class ActionGoToArtist extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_go_to_artist);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Opens the first listed artist, so the album needs at least one artist for this entry
            // to work.
            activity.startFragment(ArtistFragment.newInstance(mAlbum.getArtists().get(0).getId()));
        }
    }

    public class ActionRemoveFromFavorites extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_remove_from_library);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            // Removing has no guest check, unlike adding. A non-success status shows nothing; only
            // a network failure shows a toast.
            mFavoritesService.removeAlbumFromFavorite(mAlbum.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        activity.showSnackBar(activity.getString(R.string.dialog_success_remove_favorite, mAlbum.getName()));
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
                mFavoritesService.addAlbumToFavorite(mAlbum.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The album name fills the placeholder in the success message.
                            activity.showSnackBar(activity.getString(R.string.dialog_success_favorite, mAlbum.getName()));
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
