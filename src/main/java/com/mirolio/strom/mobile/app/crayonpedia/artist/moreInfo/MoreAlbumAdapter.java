/*
 * Pages an artist's albums into a list and binds each album's name and cover into an
 * AlbumViewHolder row. The endless-scroll base class calls onLoadMore with an offset. Each call
 * requests mLimit albums at that offset from the authenticated ArtistService. A successful page is
 * handed to onLoadFinished. A failed request clears the loading flag and calls errorConnection.
 * Tapping a row opens the album's fragment, and a long press goes to the album's own handler.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.moreInfo;

import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ArtistService;
import com.mirolio.strom.mobile.app.crayonpedia.artist.viewholder.AlbumViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MoreAlbumAdapter extends EndlessScrollAdapter<Album, AlbumViewHolder> {

    private BaseActivity mActivity;
    private String mArtistId;
    /**
     * Page size, sent unchanged as the limit of every albums request.
     */
    private int mLimit = 15;
    private int mOffset;

    public MoreAlbumAdapter(BaseActivity activity, String artistId) {
        mActivity = activity;
        mArtistId = artistId;
    }

    @Override
    public void onLoadMore(int i, int offset) {
        // Only the offset is used; the first argument is ignored.
        mOffset = offset;

        // A fresh authenticated service is created for every page request.
        ServiceGenerator.createServiceWithAuth(ArtistService.class, mActivity).getAlbums(mArtistId, mOffset, mLimit).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    // On success the raw list from the body goes straight to the base class; the
                    // body is assumed non-null.
                    List dataList = response.body().getDataList();
                    onLoadFinished(dataList);
                } else {
                    // Both failure paths clear the loading flag themselves before calling
                    // errorConnection; the success path does not call setLoading here.
                    MoreAlbumAdapter.this.setLoading(false);
                    Timber.e("Failed to add radioContent: %d %s", response.code(), response.errorBody());
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                MoreAlbumAdapter.this.setLoading(false);
                Timber.e("Failed load radioContent: %s", t.getMessage());
                errorConnection();
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // Rows are made visible on every bind, whatever state a recycled holder was in.
        holder.itemView.setVisibility(View.VISIBLE);
        final Album albums = get(position);
        holder.mTvTitle.setText(albums.getName());
        String url = albums.getCoverImageMedium();

        // PlaceholderUtil is given the album's placeholder and the medium cover URL for the row's
        // image view.
        PlaceholderUtil.into(
                holder.mCoverArt.getContext(),
                albums.getPlaceholder(),
                url,
                holder.mCoverArt);

        // Listeners are replaced on each bind and capture this position's album, so a recycled row
        // never opens the album it showed before.
        holder.mRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startFragment(AlbumFragment.newInstance(albums.getId()));
            }
        });

        holder.mRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                albums.onLongClick(mActivity);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }
}
