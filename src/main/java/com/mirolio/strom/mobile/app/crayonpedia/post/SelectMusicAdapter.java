/*
 * Feeds a paged list of the user's favourite tracks and reports the tapped track to a listener.
 * EndlessScrollAdapter asks for pages through onLoadMore with an offset; each request goes out
 * through an authenticated FavoritesService, and the rows that come back are handed to
 * onLoadFinished. Binding fills title, album and artist text and loads the cover with Glide,
 * falling back to a default image.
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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.RowLibraryViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SelectMusicAdapter extends EndlessScrollAdapter<Music, RowLibraryViewHolder> {

    /**
     * Page size sent to the server, and also the threshold for spotting the last page.
     */
    private static final int ITEM_PER_PAGE = 30;

    public interface SelectMusicListener {
        void onMusicSelected(Music music);
    }

    private Context mContext;
    private SelectMusicListener mListener;

    public SelectMusicAdapter(Context context, SelectMusicListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onLoadMore(int page, int offset) {
        // A new service is built from the stored context on every page request.
        FavoritesService favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class,
                mContext);
        favoritesService.getFavoritesMusic(offset, ITEM_PER_PAGE).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    List<Music> dataList = response.body().getDataList();
                    onLoadFinished(dataList);
                    // A short page ends paging: with 30 per page, a reply of 30 rows leaves
                    // loading on, while a reply of 12 rows means the end was reached and
                    // onNoMoreData stops further requests.
                    if (dataList.size() < ITEM_PER_PAGE) {
                        onNoMoreData();
                    }
                } else {
                    // Failed responses and connection errors are only logged; no rows are added
                    // and paging is not stopped.
                    Timber.e("Response failed: %d, %s", response.code(),
                            response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                Timber.e("Failed to connect");
            }
        });
    }

    @Override
    public RowLibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowLibraryViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RowLibraryViewHolder holder, int position) {
        final Music music = get(position);
        music.setFree(true);
        holder.mTitle.setText(music.getName());
        holder.mSubtitleBottom.setText(music.getAlbum().getName());
        holder.mSubtitleUpper.setText(music.getArtistFormatted());

        // The cover path is joined to the API URL first and only then checked.
        String imgUrl = UrlUtil.appendApiUrl(music.getCoverImageMedium());
        if (UrlUtil.verifyUrl(imgUrl)) {
            Glide.with(mContext).load(imgUrl).apply(new RequestOptions().centerCrop()).into(holder.mImg);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, which could
            // otherwise replace the default cover when it finished.
            Glide.with(mContext).clear(holder.mImg);
            holder.mImg.setImageResource(R.drawable.default_cover);
        }

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click hands over the Music object captured for this bind.
                mListener.onMusicSelected(music);
            }
        });
    }
}
