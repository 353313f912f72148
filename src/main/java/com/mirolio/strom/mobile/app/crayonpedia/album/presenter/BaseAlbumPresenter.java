/*
 * Loads and holds the data for an album screen while subclasses supply the view and draw the
 * results. onCreate builds authenticated album and favorites services and reads the album id from
 * the fragment arguments. It then creates one adapter for the album's tracks and one for similar
 * albums, and starts three requests whose results go either straight into those adapters or to the
 * abstract hooks bindData and getTrackCallback. The favorite flag isFavored is set by follow,
 * unFollow and checkFavorite, each of which then calls setBtnFavorite so the subclass can redraw.
 * The adapters and requests exist only after onCreate has run with arguments, and onDestroy
 * cancels whichever stored requests were started.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumListener;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AlbumService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseAlbumPresenter {
    AlbumFragment.AlbumFragmentListener listener;
    protected AlbumService albumService;
    private FavoritesService favoritesService;

    protected AlbumAdapter trackAdapter;
    protected AlbumAdapter albumAdapter;

    /**
     * Starts empty; if the fragment has no arguments it stays empty, because onCreate returns
     * before creating adapters or starting requests.
     */
    protected String albumId="";
    protected boolean isFavored=false;

    /**
     * Stored so onDestroy can cancel them; the follow and unFollow requests are not stored.
     */
    private Call<DataListModel> albumCall;
    private Call<DataListModel> musicCall;
    private Call<Album> dataCall;
    private Call<Void> checkFavoriteCall;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState);
    protected abstract void bindData(Album playable);
    protected abstract void setBtnFavorite();
    protected abstract void getTrackCallback();

    /**
     * Every context, argument and activity lookup goes through the listener, so these helpers only
     * work while the listener can reach its fragment.
     */
    Context getContext(){
        return listener.getContext();
    }
    private Bundle getArguments(){
        return listener.getFragment().getArguments();
    }

    protected BaseActivity getBaseActivity(){
        return listener.getFragment().getBaseActivity();
    }
    BaseAlbumPresenter(AlbumFragment.AlbumFragmentListener listener) {
        this.listener=listener;
    }

    /**
     * Each request is checked for null because onCreate may have returned early, before any
     * request was created.
     */
    public void onDestroy() {
        if(albumCall!=null)
            albumCall.cancel();
        if(musicCall!=null)
            musicCall.cancel();
        if(dataCall!=null)
            dataCall.cancel();
        if(checkFavoriteCall!=null)
            checkFavoriteCall.cancel();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The services are created before the argument check, so they exist even when no album id
        // is given.
        albumService=ServiceGenerator.createServiceWithAuth(AlbumService.class,getContext());
        favoritesService=ServiceGenerator.createServiceWithAuth(FavoritesService.class,getContext());

        if(getArguments()==null)
            return;
        albumId=getArguments().getString("album_id");

        // The adapters are built before the requests start, so the response callbacks always have
        // an adapter to add to.
        trackAdapter=new AlbumAdapter(AlbumAdapter.TYPE_TRACK,albumId,trackListener);
        albumAdapter=new AlbumAdapter(AlbumAdapter.TYPE_ALBUM,albumId,albumListener);
        // The three requests run at the same time and may finish in any order, so each subclass
        // hook must cope with being called before or after the others.
        getData();
        getTrack();
        getAlbum();
    }

    public void getData() {
        dataCall=albumService.getAlbumInfo(albumId);
        dataCall.enqueue(new Callback<Album>() {
            @Override
            public void onResponse(Call<Album> call, Response<Album> response) {
                // Only a successful response with a body is drawn; an error status or a network
                // failure leaves the screen as it is.
                if(response.isSuccessful()&&response.body()!=null)
                    bindData(response.body());
            }

            @Override
            public void onFailure(Call<Album> call, Throwable t) {

            }
        });
    }

    private void getTrack() {
        // Tracks are requested with the fixed arguments 0 and 10, and no further load is made
        // here.
        musicCall=albumService.getMusics(albumId,0,10);
        musicCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call,
                                   @NonNull Response<DataListModel> response) {
                if (response.isSuccessful()&&response.body()!=null&&response.body().getDataList()!=null ) {
                    // The list is copied before it goes to the adapter, and getTrackCallback is
                    // called only after the tracks have been added.
                    trackAdapter.add(new ArrayList<>(response.body().getDataList()));
                    getTrackCallback();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
            }
        });
    }

    /**
     * onResponse runs for any HTTP status, so isFavored becomes true even on an error code; only a
     * network failure leaves the flag unchanged.
     */
    protected void follow() {
        favoritesService.addAlbumToFavorite(albumId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                isFavored=true;
                setBtnFavorite();
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    protected void unFollow() {
        favoritesService.removeAlbumFromFavorite(albumId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                isFavored=false;
                setBtnFavorite();
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * For example, a status of 200 or 500 sets isFavored to true and a status of 404 sets it to
     * false, and the button is redrawn each time.
     */
    protected void checkFavorite() {
        checkFavoriteCall=favoritesService.isAlbumFavorited(albumId);
        checkFavoriteCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // a 500 response is also treated as favorited
                isFavored=response.isSuccessful()||response.code()==500;
                setBtnFavorite();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    private void getAlbum(){
        albumCall=albumService.getSimilarAlbum(albumId);
        albumCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call,
                                   @NonNull Response<DataListModel> response) {
                if (response.isSuccessful()&& response.body() != null
                        &&response.body().getDataList()!=null) {
                    albumAdapter.add(new ArrayList<>(response.body().getDataList()));
                }
            }
            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
            }
        });
    }

    /**
     * These are field initializers, so they run before the constructor body and already exist when
     * onCreate passes them to the adapters; each one returns only its own adapter's items.
     */
    private AlbumListener albumListener=new AlbumListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return BaseAlbumPresenter.this.getBaseActivity();
        }

        @Override
        public List<ModelWithAction> gelAllData() {
            return albumAdapter.getAll();
        }
    };

    private AlbumListener trackListener=new AlbumListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return BaseAlbumPresenter.this.getBaseActivity();
        }

        @Override
        public List<ModelWithAction> gelAllData() {
            return trackAdapter.getAll();
        }
    };
}
