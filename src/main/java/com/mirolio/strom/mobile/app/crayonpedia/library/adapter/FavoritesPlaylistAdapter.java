/*
 * Shows the user's favorite playlists as a paged list of three-line rows. When online, pages of 30
 * come from an authenticated favorites service built once per adapter; when offline, or when the
 * first page fails, rows come from PlaylistData stored in the default Realm. Both paths deliver
 * items through onLoadFinished and set the paging flags of BaseLibraryAdapter. Each bound row
 * shows the playlist name, its owner's username and its cover. A tap passes the playlist and its
 * adapter position to the playlist's own click handler.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.PlaylistData;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FavoritesPlaylistAdapter extends BaseLibraryAdapter<Playlist, Row3Line> {

    private static final String TAG = "FavPlaylistAdapter";

    private static final int ITEM_PER_PAGE = 30;

    private BaseActivity mActivity;

    /**
     * Created in the constructor and shared by every onLoadMore call, so authentication is set up
     * once per adapter.
     */
    private FavoritesService mFavoritesService;

    public FavoritesPlaylistAdapter(BaseActivity activity) {
        mActivity = activity;

        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mActivity);
    }

    @Override
    public void onLoadMore(int page, int cursor) {

        // Without a connection, the stored playlists are shown at once and no request is sent.
        if(!mActivity.isOnline()){
            getLocalData();
            return;
        }

        // The request runs asynchronously with the cursor and a limit of 30. Results arrive later
        // in the callback.
        mFavoritesService.getFavoritesPlaylist(cursor, ITEM_PER_PAGE)
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if (response.isSuccessful()) {
                            List<Playlist> data = response.body().getDataList();
                            onLoadFinished(data);

                            // No next page sets noMoreData and loading to true; a further page
                            // sets both to false.
                            if(!response.body().getHasNext()){
                                setNoMoreData(true);
                                setLoading(true);
                            }else{
                                setNoMoreData(false);
                                setLoading(false);
                            }

                        } else {
                            Timber.e("Response failed: %d, %s", response.code(),
                                    response.errorBody());
                            // A failed first page (cursor 0) is replaced by the stored playlists;
                            // a failure on a later page is only logged.
                            if (cursor == 0) getLocalData();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t) {
                        Timber.e("Failed to connect");
                        // Connection failures use the same first-page-only fallback as error
                        // responses.
                        if (cursor == 0) getLocalData();
                    }
                });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                return new Row3Line(parent);
        }
    }

    @Override
    public void onBindViewHolder(final Row3Line holder, final int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        // The item is not null-checked, so every bound position needs a playlist with an owner and
        // images.
        final Playlist playlist = get(position);

        holder.mTitle.setText(playlist.getName());

        holder.mSubtitleUpper.setText(playlist.getOwner().getUsername());

        // The user icon marks the upper subtitle as the owner's name.
        Glide.with(mActivity)
                .load(R.drawable.ic_user_content)
                .into(holder.icnSubtitleUpper);

        holder.imgOffline.setVisibility(View.GONE);
        holder.viewSubBot.setVisibility(View.GONE);

        String imageUrl = UrlUtil.appendApiUrl(playlist.getCoverImageMedium());

        PlaceholderUtil.into(
                mActivity,
                playlist.getImages().getPlaceholder(),
                imageUrl,
                holder.mImg
        );

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other favorites rows, the playlist click also passes the row's
                // adapter position.
                playlist.onClick(mActivity, position);
            }
        });

        // Returning true consumes the long press, so no click is fired after it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playlist.onLongClick(mActivity);
                return true;
            }
        });

        // The more button opens the same action as a long press.
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playlist.onLongClick(mActivity);
            }
        });
    }

    /**
     * Reads every PlaylistData row from the default Realm, maps each one to its Playlist and
     * delivers the list through onLoadFinished. It then calls onNoMoreData, because the full
     * stored set has been shown.
     */
    public void getLocalData(){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PlaylistData> playlistData = realm.where(PlaylistData.class).findAll();

        List<Playlist> list = new ArrayList<>();

        for(PlaylistData p : playlistData){
            list.add(p.getPlaylist());
        }

        onLoadFinished(list);

        list.clear();
        onNoMoreData();
    }
}
