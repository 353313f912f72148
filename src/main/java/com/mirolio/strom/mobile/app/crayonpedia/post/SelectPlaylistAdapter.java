/*
 * Shows a paged list of the user's favourite playlists and passes the tapped playlist to a
 * listener. Pages are requested through onLoadMore with an offset, against a FavoritesService
 * built once in the constructor, and each reply is appended with onLoadFinished. After every reply
 * or connection failure, the inherited mOnLoadFinishState, when set, is told whether the list has
 * content, is empty, or could not connect. Rows show the name, owner and cover, with the offline
 * badge and lower subtitle row hidden.
 */
package com.mirolio.strom.mobile.app.crayonpedia.post;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SelectPlaylistAdapter extends EndlessScrollAdapter<Playlist, Row3Line> {

    private static final int ITEM_PER_PAGE = 30;

    // field
    private Context mContext;
    private FavoritesService mFavoritesService;


    public interface SelectPlaylistListener {
        void onPlaylistSelected(Playlist playlist);
    }

    private SelectPlaylistListener mListener;

    public SelectPlaylistAdapter(Context context, SelectPlaylistListener listener) {
        mContext = context;
        // Built once here and reused for every page request.
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, context);
        mListener = listener;
    }

    @Override
    public void onLoadMore(int page, int offset) {

        Call<DataListModel> call = mFavoritesService.getFavoritesPlaylist(offset, ITEM_PER_PAGE);
        call.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    List<Playlist> dataList = response.body().getDataList();
                    onLoadFinished(dataList);
                    // A reply shorter than the 30-row page marks the last page; for example, 7
                    // rows ends paging after this append.
                    if (dataList.size() < ITEM_PER_PAGE) {
                        onNoMoreData();
                    }
                } else {
                    Timber.e("Response failed: %d, %s", response.code(),
                            response.errorBody());
                }
                // This also runs after a failed response, where the state reflects rows already
                // loaded: onLoadFinish if earlier pages exist, and onEmpty if none do.
                if (mOnLoadFinishState != null) {
                    if (getItemCount() > 0) {
                        mOnLoadFinishState.onLoadFinish();
                    } else {
                        mOnLoadFinishState.onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                Timber.e("Failed to connect");
                if (mOnLoadFinishState != null) {
                    // A connection failure reports onConectionError instead of the empty or loaded
                    // state.
                    mOnLoadFinishState.onConectionError();
                }
            }
        });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_DEFAULT) {
            return new Row3Line(parent);
        }
        return new Row3Line(parent);
    }

    @Override
    public void onBindViewHolder(Row3Line holder, int position) {
        Row3Line row3Line = holder;
        final Playlist playlist = get(position);
        row3Line.mTitle.setText(playlist.getName());
        // The upper subtitle shows the owner's username next to a user icon, so getOwner must
        // return an owner here.
        row3Line.mSubtitleUpper.setText(playlist.getOwner().getUsername());
        // Text is reset explicitly so a recycled row never keeps a previous subtitle.
        row3Line.mSubtitleBottom.setText("");
        Glide.with(mContext)
                .load(R.drawable.ic_user_content)
                .into(row3Line.icnSubtitleUpper);
        row3Line.imgOffline.setVisibility(View.GONE);
        row3Line.viewSubBot.setVisibility(View.GONE);

        // The API URL is prepended to the cover path. A URL that fails verifyUrl shows the default
        // cover, after any pending Glide request on the recycled view has been cleared.
        String imgUrl = UrlUtil.appendApiUrl(playlist.getCoverImageMedium());
        if (UrlUtil.verifyUrl(imgUrl)) {
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(new RequestOptions().centerCrop()).into(row3Line.mImg);
        } else {
            Glide.with(mContext).clear(row3Line.mImg);
            row3Line.mImg.setImageResource(R.drawable.default_cover);
        }

        row3Line.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onPlaylistSelected(playlist);
            }
        });
    }
}
