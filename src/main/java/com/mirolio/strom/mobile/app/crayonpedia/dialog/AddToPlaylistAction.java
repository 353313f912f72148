/*
 * Builds the action sheet for adding one track, upload or radio item to a playlist. The
 * constructor copies the item's id, name and medium cover from the model. loadDialogActions then
 * creates the authenticated playlist service and puts a "New Playlist" entry first. It
 * asynchronously appends one entry per playlist returned for the logged-in user, then hands the
 * list to the listener. Each playlist entry posts the stored content id through the service
 * created during loading, so loadDialogActions must run before any entry can exist or be clicked.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.NewPlaylistContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.NewPlaylistFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AddToPlaylistAction extends DialogActionManager {
    /**
     * Fixed header text; getFirstLine ignores the context, so this line is not taken from string
     * resources.
     */
    private String FirstLine = "Add To Playlist";
    private String SecondLine;
    private String CoverImageUrl;
    private List<DialogAction> mActions = new ArrayList<>();
    /**
     * Kept as a ModelWithAction so the New Playlist screen receives the same item the dialog was
     * opened for.
     */
    private ModelWithAction model;
    private PlaylistService mService;
    private String mUserId;
    private String mContentId;
    /**
     * Only Music, Upload and RadioContent are recognized; any other model leaves the model,
     * content id, name and cover null.
     */
    public AddToPlaylistAction(BaseModel model) {
        if (model instanceof Music) {
            Music music = (Music) model;
            this.model = music;
            mContentId = music.getId();
            SecondLine = music.getName();
            CoverImageUrl = music.getCoverImageMedium();
        }else if (model instanceof Upload){
            Upload upload = (Upload) model;
            this.model = upload;
            mContentId = upload.getId();
            SecondLine = upload.getName();
            CoverImageUrl = upload.getCoverImageMedium();
        }else if (model instanceof RadioContent){
            RadioContent radioContent = (RadioContent) model;
            this.model = radioContent;
            mContentId = radioContent.getId();
            SecondLine = radioContent.getName();
            CoverImageUrl = radioContent.getCoverImageMedium();
        }
    }

    @Override
    public void loadDialogActions(BaseActivity activity, final LoadFinishedListener callback) {
        // The service and user id go into fields because the AddToPlaylist entries reuse them
        // later, when clicked.
        mService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, activity);
        mUserId = AuthenticationUtils.getLoggeInUserId(activity);

        // Added before the request starts, so New Playlist leads the list and is still offered
        // when loading fails. mActions is a field, so every call of this method appends to the
        // same list.
        mActions.add(new NewPlaylist());

        // Requests the logged-in user's playlists; the result arrives later on the callback, not
        // before this method returns.
        Call<DataListModel> call = mService.getUserPlaylist(mUserId, 0, 100);
        call.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    DataListModel<Playlist> responseBody = response.body();
                    // Each playlist becomes one entry, titled by its name and keyed by its id, in
                    // the order the server returns them.
                    for (Playlist playlist: responseBody.getDataList()) {
                        mActions.add(new AddToPlaylist(playlist.getName(), playlist.getId()));
                    }
                    callback.onLoadFinished(mActions);
                } else {
                    // A non-success status still delivers the list, which then holds only the New
                    // Playlist entry.
                    Timber.e("Failed to add userplaylist: %d %s", response.code(), response.errorBody());
                    callback.onLoadFinished(mActions);
                }

            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                Timber.e("Failed load userplaylist userplaylist: %s", t.getMessage());
                // A network failure likewise delivers just the New Playlist entry, so the dialog
                // is not left waiting for a callback.
                callback.onLoadFinished(mActions);
            }
        });
    }

    @Override
    public String getFirstLine(Context context) {
        return FirstLine;
    }

    @Override
    public String getSecondLIne(Context context) {
        return SecondLine;
    }

    @Override
    public String getCoverImageUrl() {
        return CoverImageUrl;
    }

    private class NewPlaylist extends DialogAction {
        @Override
        public void onClick(BaseActivity activity) {
            // Opens the playlist creation screen with the stored item instead of posting to an
            // existing playlist.
            activity.startFragment(NewPlaylistFragment.newInstance(model));
        }

        @Override
        public String getActionTitle(Context context) {
            return "New Playlist";
        }
    }

    private class AddToPlaylist extends DialogAction {
        String mTitle;
        String mPlaylistId;

        public AddToPlaylist(String title, String playlistId) {
            mTitle = title;
            mPlaylistId = playlistId;
        }
        @Override
        public String getActionTitle(Context context) {
            return mTitle;
        }

        @Override
        public void onClick(final BaseActivity activity) {
            // The request body carries a one-element contents list holding this item's id.
            List<String> list = new ArrayList<String>();
            list.add(mContentId);
            NewPlaylistContent newPlaylistContent = new NewPlaylistContent();
            newPlaylistContent.setContents(list);
            mService.postPlaylistContents(mPlaylistId, newPlaylistContent)
                    .enqueue(new Callback<Playlist>() {
                        @Override
                        public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                            if (response.isSuccessful()) {
                                // The snackbar uses the item name from the header; for a track
                                // named Intro and a playlist named Road Trip it reads "Intro added
                                // to Road Trip".
                                String songName = SecondLine;
                                activity.showSnackBar(songName +" added to " + mTitle);
                            } else {
                                try {
                                    // Reading the error body can throw, so the catch falls back to
                                    // logging only the status code.
                                    Timber.e("Get error response when adding playlist: %d %s", response.code(), response.errorBody().string());
                                } catch (Exception e) {
                                    Timber.e("Get error response when adding playlist: %d", response.code());
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<Playlist> call, Throwable t) {
                            // A network failure, unlike an error status, is shown to the user as a
                            // snackbar.
                            activity.showSnackBar("Get error response when adding playlist");
                        }
                    });
        }
    }
}
