/*
 * Lists the user's favourite series, which are Playlist entities, in pages of thirty from the
 * favorites service. When offline, or when the first page fails, it shows the playlists stored in
 * Realm instead. Paging stops when the response's hasNext is false or after a local load. Rows
 * show the playlist name, the owner's username and a cover; a tap passes the row position to the
 * playlist's onClick.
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

public class FavoritesSeriesAdapter extends BaseLibraryAdapter<Playlist, Row3Line> {

    private BaseActivity mActivity;
    private FavoritesService mFavoritesService;
    /**
     * Page size sent as the limit on each request.
     */
    private static final int ITEM_PER_PAGE = 30;
    private static final String TAG = "FavSeriesAdapter";

    public FavoritesSeriesAdapter(BaseActivity baseActivity) {
        mActivity = baseActivity;
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mActivity);
    }

    @Override
    public void onLoadMore(int position, int offset) {
        // Offline, no request is made and the stored playlists are loaded right away.
        if (!mActivity.isOnline()) {
            getLocalData();
            return;
        }

        mFavoritesService.getFavoritesSeries(offset, ITEM_PER_PAGE).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                // A missing body is treated like a failed response, so getDataList and getHasNext
                // are only read from a present body.
                if (response.isSuccessful() && response.body() != null) {
                    List<Playlist> series = response.body().getDataList();
                    onLoadFinished(series);
                    // On the last page no-more-data and loading are both set to true; otherwise
                    // both are cleared for the next onLoadMore.
                    if (!response.body().getHasNext()) {
                        setNoMoreData(true);
                        setLoading(true);
                    } else {
                        setNoMoreData(false);
                        setLoading(false);
                    }
                } else {
                    // Only a failure at offset 0 falls back to stored data; a failed later page
                    // leaves the rows already loaded unchanged.
                    if (offset == 0) getLocalData();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                if (offset == 0) getLocalData();
            }
        });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches build the same default Row3Line, so the view type does not change the
        // layout.
        if (viewType == LAYOUT_DEFAULT) {
            return new Row3Line(parent);
        } else {
            return new Row3Line(parent);
        }
    }

    @Override
    public void onBindViewHolder(Row3Line holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        final Playlist playlist = get(position);
        holder.mTitle.setText(playlist.getName());
        // The upper subtitle is the owner's username with the user-content icon; the offline badge
        // and bottom subtitle are always hidden.
        holder.mSubtitleUpper.setText(playlist.getOwner().getUsername());
        Glide.with(mActivity)
                .load(R.drawable.ic_user_content)
                .into(holder.icnSubtitleUpper);
        holder.imgOffline.setVisibility(View.GONE);
        holder.viewSubBot.setVisibility(View.GONE);
        String coverImage = UrlUtil.appendApiUrl(playlist.getCoverImageMedium());
        PlaceholderUtil.into(mActivity, playlist.getImages().getPlaceholder(), coverImage, holder.mImg);

        // The row position is passed on to the playlist's onClick along with the activity.
        holder.itemView.setOnClickListener(view -> playlist.onClick(mActivity, position));

        // A long press and the more button both call onLongClick; the long press returns true to
        // consume the event.
        holder.itemView.setOnLongClickListener(view -> {
            playlist.onLongClick(mActivity);
            return true;
        });

        holder.imgMore.setOnClickListener(view -> playlist.onLongClick(mActivity));
    }

    /**
     * Opens a default Realm instance, converts every stored PlaylistData to its Playlist, delivers
     * them in one batch and ends paging.
     */
    private void getLocalData() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PlaylistData> datas = realm.where(PlaylistData.class)
                .findAll();
        List<Playlist> playlists = new ArrayList<>();
        for (PlaylistData data : datas) {
            playlists.add(data.getPlaylist());
        }
        onLoadFinished(playlists);
        playlists.clear();
        onNoMoreData();
    }
}
