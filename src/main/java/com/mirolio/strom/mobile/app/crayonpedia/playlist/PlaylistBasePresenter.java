/*
 * Holds the logic shared by playlist screens: loading playlist info, favourite state, editing,
 * deleting and play-all. Subclasses supply the view, bindData and the favourite button. onCreate
 * must run first, because it builds the authenticated services, reads playlistId and the parent
 * position from the fragment arguments, and creates the content adapter that editing and play-all
 * read from. Replies arrive through Retrofit callbacks that update isFavored or call bindData.
 * Context, arguments and the fragment are all reached through the listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.interfaces.OnItemDeleted;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract public class PlaylistBasePresenter {
    View view;
    PlaylistService playlistService;
    FavoritesService favoritesService;
    PlaylistFragment.PlaylistFragmentListener listener;
    /**
     * Stored so onDestroy can cancel them; the add and remove favourite calls are not stored.
     */
    Call<Playlist> playlistCall;
    Call<Void> checkFavoriteCall;
    AppBarLayout appBarLayout;

    /**
     * playlistId is set from the arguments in onCreate. playlistName is only read here, in dialog
     * and snackbar text.
     */
    String playlistId = "";
    String playlistName = "";
    boolean isFavored = false;
    /**
     * -1 means no position was passed, and deletion then skips the parent callback.
     */
    int parentPosition = -1;

    PlaylistContentAdapter contentAdapter;

    PlaylistBasePresenter(PlaylistFragment.PlaylistFragmentListener listener) {
        this.listener = listener;
    }
    protected Context getContext(){
        return listener.getContext();
    }
    protected Bundle getArguments(){
        return listener.getArguments();
    }

    protected PlaylistFragment getPlaylistFragment(){
        return listener.getPlaylistFragment();
    }
    BaseActivity getBaseActivity() {
        return listener.getPlaylistFragment().getBaseActivity();
    }

    /**
     * Cancels the pending info and favourite-check calls, if they were started.
     */
    public void onDestroy() {
        if (playlistCall != null)
            playlistCall.cancel();
        if (checkFavoriteCall != null)
            checkFavoriteCall.cancel();
    }

    /**
     * Bundle.getString returns null when the key is missing, and that null id then goes to the
     * adapter and to every request.
     */
    public void onCreate(Bundle savedInstanceState) {
        playlistService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, getContext());
        favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, getContext());

        if (getArguments() != null){
            playlistId = getArguments().getString("playlistId");
            parentPosition = getArguments().getInt("position", -1);
        }

        contentAdapter = new PlaylistContentAdapter(getPlaylistFragment().getBaseActivity(), playlistId);
        contentAdapter.initData();
    }

    abstract public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    abstract public void bindData(Playlist playlist);
    abstract protected void setBtnFavorite();

    /**
     * bindData runs only for a successful reply with a body; any other reply or a failure leaves
     * the screen unchanged.
     */
    void getData(){
        playlistCall = playlistService.getPlaylistInfo(playlistId);
        playlistCall.enqueue(new Callback<Playlist>() {
            @Override
            public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                if (response.isSuccessful() && response.body() != null){
                    bindData(response.body());
                }
            }

            @Override
            public void onFailure(Call<Playlist> call, Throwable t) {

            }
        });
    }

    /**
     * A successful reply or a 500 status marks the playlist as favoured. setBtnFavorite runs after
     * every reply, so the button shows the current state. A network failure changes nothing.
     */
    void addToFavorite(){
        favoritesService.addPlaylistToFavorite(playlistId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful() || response.code() == 500){
                    isFavored = true;
                }
                setBtnFavorite();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * The same status rule as adding, but it clears isFavored.
     */
    void removeFromFavorite(){
        favoritesService.removePlaylistFromFavorite(playlistId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful() || response.code() == 500){
                    isFavored = false;
                }
                setBtnFavorite();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Every reply sets isFavored, so any status other than success or 500 means not favoured; for
     * example, 404 gives false.
     */
    void checkFavorite(){
        checkFavoriteCall = favoritesService.isPlaylistFavorited(playlistId);
        checkFavoriteCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                isFavored = (response.isSuccessful() || response.code() == 500);
                setBtnFavorite();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Turns the adapter's contents into the models that NewPlaylistFragment edits, each tagged
     * with the id of its playlist content entry. Entries of any category other than music, upload
     * or radio content are left out. This fragment is set as the new fragment's target before it
     * is started.
     */
    void editPlaylist(Playlist playlist) {
        List<ModelWithAction> selectedItems = new ArrayList<>();
        List<PlaylistsContentsResponse> items = contentAdapter.getAll();

        for (PlaylistsContentsResponse item: items) {
            int category = ModelContract.getCategoryInt(item.getContentType());

            // 1: music, 6: upload, 8: radio content
            switch (category) {
                case 1:
                    Music music = item.getMusic();
                    music.setPlaylistContentId(item.getId());
                    selectedItems.add(music);
                    break;
                case 6:
                    Upload upload = item.getUpload();
                    upload.setPlaylistContentId(item.getId());
                    selectedItems.add(upload);
                    break;
                case 8:
                    RadioContent radioContent = item.getRadioContent();
                    radioContent.setPlaylistContentId(item.getId());
                    selectedItems.add(radioContent);
                    break;
            }
        }

        Fragment fragment = NewPlaylistFragment.newInstance(playlist, selectedItems);
        fragment.setTargetFragment(getPlaylistFragment(), 0);
        getBaseActivity().startFragment(fragment);
    }

    /**
     * Does nothing without a context. Otherwise it asks for confirmation, and only the Delete
     * button sends the request.
     */
    void delete() {
        if (getContext()==null)
            return;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(getPlaylistFragment().getString(R.string.popup_playlist_delete, playlistName));
        alertDialog.setPositiveButton("Delete", (dialog, which) -> deletePlaylist());

        alertDialog.setNegativeButton("Cancel", (dialog, which) -> {

        });

        alertDialog.create().show();
    }

    private void deletePlaylist(){
        playlistService.delete(playlistId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a successful reply is treated as deleted and closes this screen.
                if (!response.isSuccessful()) {
                    getBaseActivity().showSnackBar(playlistName + " failed to deleted." );
                    return;
                }
                // The cast throws a ClassCastException unless the target fragment implements
                // OnItemDeleted. When present, it gets the parent position before this fragment is
                // finished.
                OnItemDeleted callingClass = (OnItemDeleted) getPlaylistFragment().getTargetFragment();
                // Send delete callback to parent fragment handle UI
                if (parentPosition != -1  && callingClass!=null){
                    callingClass.deleteSelected(parentPosition);
                }

                getBaseActivity().showSnackBar(playlistName + " Deleted." );
                getBaseActivity().finishFragment(getPlaylistFragment());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                getBaseActivity().showSnackBar(playlistName + " failed to deleted." );
            }
        });
    }

    /**
     * Reloads both the playlist info and its contents.
     */
    public void update(){
        getData();
        contentAdapter.refresh();
    }

    /**
     * Builds the play queue in adapter order from music, upload and radio content entries, tags
     * each with this playlist as its source, and starts playing at index 0. It returns without
     * playing if the adapter is empty or no entry yields a playable item, for example when the
     * playlist holds one entry of another category.
     */
    void playAll() {
        List<PlayableModel> playlist = new ArrayList<>();

        if (contentAdapter.getAll().isEmpty())
            return;

        for (int i = 0; i < contentAdapter.getItemCount(); i++) {
            PlayableModel item = null;
            int category = ModelContract.getCategoryInt(contentAdapter.get(i).getContentType());

            // 1: music, 6: upload, 8: radio content
            switch (category) {
                case 1:
                    item = contentAdapter.get(i).getMusic();
                    break;
                case 6:
                    item = contentAdapter.get(i).getUpload();
                    break;
                case 8:
                    item = contentAdapter.get(i).getRadioContent();
                    break;
            }

            if (item != null) {
                item.setSourceContentType("Playlist");
                item.setSourceContentId(this.playlistId);
                playlist.add(item);
            }
        }

        if (playlist.isEmpty())
            return;

        getBaseActivity().Play(playlist, 0);
    }
}
