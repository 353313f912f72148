/*
 * Builds the option list for a playlist and runs each option. loadDialogActions creates the
 * authenticated favorites service and adds shuffle and take-offline. It then adds the feed,
 * timeline and share entries, plus a radio entry for an owner who holds an admin-type role.
 * Finally it asks the server whether the playlist is favorited and puts the matching library entry
 * at the front before handing the list to the listener. The inner action classes share mPlaylist,
 * and the library entries also share mFavoritesService, so they work only after loadDialogActions
 * has run. The dialog header uses the playlist's name, owner and medium cover image.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistRwquest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.SingleListFragment;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.adapters.AddToRadioAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PlaylistActionManager extends DialogActionManager{

    private Playlist mPlaylist;
    /**
     * Created in loadDialogActions and reused by both library actions when they are clicked.
     */
    private FavoritesService mFavoritesService;

    /**
     * Keeps the listener and the list position in inherited fields; none of the actions shown here
     * reads them directly.
     */
    public PlaylistActionManager(Playlist playlist, ClickOnDialog clickOnDialog, int pos) {
        mPlaylist = playlist;
        this.targetFragment = clickOnDialog;
        this.position = pos;
    }

    @Override
    public void loadDialogActions(BaseActivity activity, final LoadFinishedListener callback) {
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, activity);
        final List<DialogAction> actions = new ArrayList<>();
        actions.add(new ActionShufflePlay());
        actions.add(new TakeOffline());

        // Both branches end with post-to-timeline and share, and a playlist with a feed gets edit
        // and delete entries for that feed first. Example: a feed-linked playlist owned by an
        // admin and found favorited yields remove-from-library, shuffle, take offline, edit,
        // delete, post, share, radio.
        if (mPlaylist.getFeed() == null) {
            actions.add(new ActionPostToTimeline());
            actions.add(new Share());
        } else {
            actions.add(new feedEdit(mPlaylist.getFeed()));
            actions.add(new feedDelete(activity, mPlaylist.getFeed()));
            actions.add(new ActionPostToTimeline());
            actions.add(new Share());
        }
        // The radio entry needs both ownership (the logged-in id equals the owner's id) and at
        // least one of the admin, radio-admin or radio-music-manager roles; getOwner is
        // dereferenced, so the owner must be present.
        if (AuthenticationUtils.getLoggeInUserId(activity).equals(mPlaylist.getOwner().getId()) && (AuthenticationUtils.isAdmin(activity) || AuthenticationUtils.isRadioAdmin(activity) || AuthenticationUtils.isRadioMusicManager(activity))) {
            // The title reflects the current state: a non-null, non-empty radio id means the
            // playlist is already on a radio, so the entry offers removal.
            actions.add(new AddToRadioAction((mPlaylist.getRadioId() != null && !mPlaylist.getRadioId().isEmpty()) ? activity.getString(R.string.dialog_remove_from_radio) : activity.getString(R.string.dialog_add_to_radio)));
        }
        mFavoritesService.isPlaylistFavorited(mPlaylist.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // A successful response is read as already favorited and any other status as
                    // not favorited; index 0 puts the entry at the head of the list.
                    actions.add(0, new ActionRemoveFromLibrary());
                } else {
                    actions.add(0, new ActionAddToLibrary());
                }
                // The dialog gets its actions only once this check completes; on a network
                // failure they come without a library entry.
                callback.onLoadFinished(actions);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onLoadFinished(actions);
            }
        });

    }

    @Override
    public String getFirstLine(Context context) {
        return mPlaylist.getName();
    }

    @Override
    public String getSecondLIne(Context context) {
        // First and last name are joined with one space; Java string concatenation turns a null
        // part into the text "null".
        return mPlaylist.getOwner().getFirstName() + " " + mPlaylist.getOwner().getLastName();
    }

    @Override
    public String getCoverImageUrl() {
        return mPlaylist.getCoverImageMedium();
    }

    private class ActionRemoveFromLibrary extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_remove_from_library);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            mFavoritesService.removePlaylistFromFavorite(mPlaylist.getId())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Only a successful response shows the confirmation snackbar; a
                            // non-success status gives no feedback, while a network failure shows
                            // a toast.
                            if (response.isSuccessful()) {
                                activity.showSnackBar(activity.getString(R.string.dialog_success_remove_favorite, mPlaylist.getName()));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private class ActionAddToLibrary extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_library);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            mFavoritesService.addPlaylistToFavorite(mPlaylist.getId())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // The same feedback rules as removal apply, with the favorite success
                            // message.
                            if (response.isSuccessful()) {
                                activity.showSnackBar(activity.getString(R.string.dialog_success_favorite, mPlaylist.getName()));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private class ActionShufflePlay extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_shuffle_play);
        }

        @Override
        public void onClick(final  BaseActivity activity) {
            // This fetches only the first 100 items (offset 0). The music, uploads and radio
            // contents among them are played in a random order, and any other type is logged.
            ServiceGenerator.createServiceWithAuth(PlaylistService.class, activity).getPlaylistContents(mPlaylist.getId(), 0, 100).enqueue(new BaseCallback<List<PlaylistsContentsResponse>>() {
                @Override
                public void onSuccess(Call<List<PlaylistsContentsResponse>> call, Response<List<PlaylistsContentsResponse>> response) {
                    // The body is iterated directly, so it must hold a list.
                    List<PlaylistsContentsResponse> options = response.body();
                    List<PlayableModel> items = new ArrayList<>();
                    for(PlaylistsContentsResponse option: options){
                        // Each content type is mapped to a category number; only the three handled
                        // numbers add a playable item, and the rest are logged and skipped.
                        switch (ModelContract.getCategoryInt(option.getContentType())){
                            case 1:
                                items.add(option.getMusic());
                                break;
                            case 6:
                                items.add(option.getUpload());
                                break;
                            case 8:
                                items.add(option.getRadioContent());
                                break;
                            default:
                                Timber.e("Not defined category: %s", option.getContentId());
                        }
                    }
                    // Shuffling happens on the device after filtering; with nothing playable the
                    // player is not started, otherwise playback begins at index 0 of the shuffled
                    // list.
                    Collections.shuffle(items);
                    if (!items.isEmpty()) activity.Play(items, 0);
                }

                @Override
                public void onFailure(Call<List<PlaylistsContentsResponse>> call, Throwable t) {
                    // Keeps the base callback's failure handling, then shows the error message in
                    // a toast.
                    super.onFailure(call, t);
                    Toast.makeText(activity, "Error:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private class ActionPostToTimeline extends DialogAction {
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
                activity.startFragment(ShareFragment.newInstance(mPlaylist));
            }
        }
    }

    private class Share extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity activity) {
            String first = Util.getShareReasonPlaylist(mPlaylist.getKind());
            String second = mPlaylist.getName();

            String third = mPlaylist.getOwner().getFirstName() + " " + mPlaylist.getOwner().getLastName();

            // With kind "playlist" and id "42", the link is the base share URL followed by
            // "playlist/42?" and the app source string.
            String fourth = AuthenticationUtils.getBaseShareUrl() +
                    mPlaylist.getKind() + "/" +
                    mPlaylist.getId() + "?" +
                    com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share.getAppSource(activity);

            // Intent to share the playlist link
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text is the reason prefix, the name, " by ", the owner name, a space and a
            // newline, then the link; for example prefix + "Road Mix by Ann Lee \n" + link.
            sendIntent.putExtra(Intent.EXTRA_TEXT, first + second + " by " + third + " \n" + fourth);
            sendIntent.setType("text/plain");
            // This is an implicit send intent, so the system picks the app that receives the plain
            // text.
            activity.startActivity(sendIntent);
        }
    }

    private class ActionDownload extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_playlist);
        }

        @Override
        public void onClick(BaseActivity activity) {
        }
    }

    private class TakeOffline extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            // Hands the whole playlist to the activity's offline handling.
            activity.takeOffline(mPlaylist);
        }

        @Override
        public String getActionTitle(Context context) {
            return "Take Offline";
        }
    }

    private class AddToRadioAction extends DialogAction {
        /**
         * Fixed at construction in loadDialogActions from the radio state at that time.
         */
        String title;

        AddToRadioAction(String title) {
            this.title = title;
        }

        @Override
        public String getActionTitle(Context context) {
            return title;
        }

        @Override
        public void onClick(BaseActivity activity) {
            // The choice is made again at click time from the playlist's current radio id, using
            // the same test as the title.
            if (mPlaylist.getRadioId() != null && !mPlaylist.getRadioId().isEmpty()) {
                removeFromRadio(activity);
            } else {
                goToRadioList(activity);
            }
        }

        private void goToRadioList(BaseActivity activity) {
            // Opens a list screen whose adapter receives the playlist id, so picking a radio there
            // is handled by that adapter.
            activity.startFragment(SingleListFragment.newInstance("Playlist to Radio",
                    new AddToRadioAdapter(activity, mPlaylist.getId()),
                    new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)));
        }

        private void removeFromRadio(BaseActivity activity) {
            PlaylistRwquest requestBody = new PlaylistRwquest();
            // The body carries the radio id set to an empty string; in this class an empty radio
            // id is treated the same as a missing one.
            requestBody.setRadioId("");

            ServiceGenerator.createServiceWithAuth(PlaylistService.class, activity)
                    .edit(mPlaylist.getId(), requestBody)
                    .enqueue(new Callback<Playlist>() {
                        @Override
                        public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                            // A successful edit shows nothing, and mPlaylist is not updated here,
                            // so its radio id stays as it was loaded.
                            if (!response.isSuccessful())
                                Toast.makeText(activity, "Could not remove the playlist from the radio", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<Playlist> call, Throwable t) {
                            Log.d("onFailure", "onFailure: " + t.getMessage());
                            Toast.makeText(activity, "Could not remove the playlist from the radio", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }
}
