/*
 * Builds the dialog actions for a Music item, with header lines taken from its name, formatted
 * artists and medium cover. loadDialogActions builds the list straight away from offline storage,
 * whether the music carries a feed, and the user's admin or radio-music-manager role. It then asks
 * the favorites service whether the track is favorited and hands the list to the listener only
 * from that network callback. The service object created there is kept in a field that the add and
 * remove favorite actions reuse, so those actions rely on loadDialogActions having run first.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.music.EditMusicFragment;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.OfflineUtils;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicActionManager extends DialogActionManager {

    /**
     * Shared by every action; ActionAddToNext changes it by clearing its feed.
     */
    private Music mMusic;
    /**
     * Stays null until loadDialogActions creates it.
     */
    private FavoritesService mFavoritesService;
    private DialogAction[] mActions;

    /**
     * Stores the click target and list position in fields inherited from DialogActionManager.
     */
    public MusicActionManager(Music music, ClickOnDialog target, int position) {
        mMusic = music;
        targetFragment = target;
        this.position = position;
    }

    /**
     * Example: a track that is not stored locally, has no feed, with a user who is neither admin
     * nor manager and a successful favorite check gives nine actions in this order: remove from
     * favorites, add to next, add to playlist, album, artist, take offline, post to timeline,
     * share, report.
     */
    @Override
    public void loadDialogActions(final BaseActivity activity, final LoadFinishedListener callback) {
        final List<DialogAction> dialogActions = new ArrayList<>();
        dialogActions.add(new ActionAddToNext());
        dialogActions.add(new AddToPlaylist());
        dialogActions.add(new GoToAlbum());
        dialogActions.add(new GoToArtist());

        // The offline choice is fixed when the list is built, so only the action matching the
        // stored state is offered.
        if (OfflineUtils.isLocal(activity, "music", mMusic.getId())) {
            dialogActions.add(new RemoveOffline());
        } else {
            dialogActions.add(new TakeOffline());
        }

        // With a feed, the feed edit and delete actions come before post and share; otherwise only
        // post and share are added.
        if (mMusic.getFeed() == null) {
            dialogActions.add(new PostToTimeline());
            dialogActions.add(new Share());
        } else {
            dialogActions.add(new feedEdit(mMusic.getFeed()));
            dialogActions.add(new feedDelete(activity, mMusic.getFeed()));
            dialogActions.add(new PostToTimeline());
            dialogActions.add(new Share());
        }

        if (AuthenticationUtils.isAdmin(activity) || AuthenticationUtils.isRadioMusicManager(activity)) {
            dialogActions.add(new editMusic());
        }
        dialogActions.add(new ReportAction(mMusic));

        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, activity);
        // Any unsuccessful HTTP response is read as not favorited. The favorites action is
        // inserted at index 0 so it heads the list.
        mFavoritesService.isMusicFavorited(mMusic.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    dialogActions.add(0, new ActionRemoveFromFavorites());
                } else {
                    dialogActions.add(0, new ActionAddToFavorites());
                }
                callback.onLoadFinished(dialogActions);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // On a network failure the list is still delivered, just without either favorites
                // action.
                Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                callback.onLoadFinished(dialogActions);
            }
        });
    }

    @Override
    public String getFirstLine(Context context) {
        return mMusic.getName();
    }

    @Override
    public String getSecondLIne(Context context) {
        return mMusic.getArtistFormatted();
    }

    @Override
    public String getCoverImageUrl() {
        return mMusic.getCoverImageMedium();
    }

    private class Share extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity activity) {
            String shareReason = Util.getShareReason(mMusic.getContentTypeString());
            String title = mMusic.getName();
            String artist = mMusic.getArtistFormatted();
            // The fully qualified name is needed because this inner class is also called Share.
            // Example: type "music" and id "42" give the base URL followed by music/42? and then
            // the app source.
            String link = AuthenticationUtils.getBaseShareUrl() + mMusic.getContentTypeString() + "/" + mMusic.getId() + "?" + com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share.getAppSource(activity);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The shared text is the share reason, then the title, " by ", the artist, a newline
            // and the link.
            intent.putExtra(Intent.EXTRA_TEXT, shareReason + title + " by " + artist + "\n" + link);
            intent.setType("text/plain");
            activity.startActivity(intent);
        }
    }

    private class PostToTimeline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Guests are sent to login rather than to the share screen.
            if (AuthenticationUtils.isGuest(activity)) {
                AuthenticationUtils.goLogin(activity);
            } else {
                activity.startFragment(ShareFragment.newInstance(mMusic));
            }
        }
    }

    private class GoToArtist extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_go_to_artist);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Only the first artist is opened, so the artist list must not be empty.
            Artist artist = mMusic.getArtists().get(0);
            activity.startFragment(ArtistFragment.newInstance(artist.getId()));
        }
    }

    private class editMusic extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_edit_music);
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(EditMusicFragment.newInstance(mMusic));
        }
    }

    private class GoToAlbum extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_go_to_album);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Requires the music to have an album.
            activity.startFragment(AlbumFragment.newInstance(mMusic.getAlbum().getId()));
        }
    }

    private class ActionAddToNext extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_next);
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.showSnackBar("Add to Next");
            // Clearing the feed on the shared model also means a later load of this manager leaves
            // out the feed edit and delete actions.
            mMusic.setFeed(null);
            activity.add(mMusic,true);
        }
    }

    private class AddToPlaylist extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_playlist);
        }

        @Override
        public void onClick(BaseActivity activity) {
            mMusic.onAddToPlaylist(activity);
        }
    }

    private class TakeOffline extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            activity.takeOffline(mMusic);
        }

        @Override
        public String getActionTitle(Context context) {
            return "Take Offline";
        }
    }

    private class RemoveOffline extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            activity.removeOffline(mMusic);
        }

        @Override
        public String getActionTitle(Context context) {
            return "Remove Offline";
        }
    }

    private class ActionRemoveFromFavorites extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_remove_from_library);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            // A success shows a snackbar, an unsuccessful response shows nothing, and a network
            // failure shows a toast.
            mFavoritesService.removeMusicFromFavorite(mMusic.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        activity.showSnackBar(activity.getString(R.string.dialog_success_remove_favorite, mMusic.getName()));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private class ActionAddToFavorites extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_library);
        }

        @Override
        public void onClick(final BaseActivity activity) {

            // Guests go to login and no request is sent.
            if (AuthenticationUtils.isGuest(activity)) {
                AuthenticationUtils.goLogin(activity);
                return;
            }

            mFavoritesService.addMusicToFavorite(mMusic.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        activity.showSnackBar(activity.getString(R.string.dialog_success_favorite, mMusic.getName()));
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
