/*
 * Pages artists similar to a given artist into a list of SimilarArtistCircleViewHolder rows. Each
 * one shows a name and a cover image. The endless-scroll base class calls onLoadMore with an
 * offset. Each call asks the authenticated ArtistService for mLimit similar artists at that
 * offset. A successful page is passed to onLoadFinished. A failed request clears the loading flag
 * and calls errorConnection. Clicks and long presses are passed to the bound Artist's own
 * handlers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.moreInfo;

import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ArtistService;
import com.mirolio.strom.mobile.app.crayonpedia.artist.viewholder.SimilarArtistCircleViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MoreSimilarArtistAdapter extends EndlessScrollAdapter<Artist, SimilarArtistCircleViewHolder> {
    private BaseActivity mActivity;
    /**
     * Page size, sent unchanged as the limit of every similar-artist request.
     */
    private int mLimit = 15;
    private int mOffset;
    private String mArtistId;

    public MoreSimilarArtistAdapter(BaseActivity activity,String artistId){
        mActivity = activity;
        mArtistId = artistId;
    }

    @Override
    public void onLoadMore(int position, int offset) {
        // The offset from the base class is stored and sent; the position argument is not used.
        mOffset = offset;

        // A new authenticated service is created for each page, with the stored artist id, offset
        // and limit.
        ServiceGenerator.createServiceWithAuth(ArtistService.class, mActivity).getSimilarArtist(mArtistId,mOffset, mLimit).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if(response.isSuccessful()){
                    // The page's raw list goes straight to onLoadFinished; a successful response
                    // is assumed to carry a body.
                    List dataList = response.body().getDataList();
                    onLoadFinished(dataList);
                } else {
                    // Both failure paths clear the loading flag themselves before calling
                    // errorConnection; the success path does not call setLoading here.
                    MoreSimilarArtistAdapter.this.setLoading(false);
                    Timber.e("Failed to add radioContent: %d %s", response.code(), response.errorBody());
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                MoreSimilarArtistAdapter.this.setLoading(false);
                Timber.e("Failed load radioContent: %s", t.getMessage());
                errorConnection();
            }
        });
    }

    @Override
    public SimilarArtistCircleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SimilarArtistCircleViewHolder vh = new SimilarArtistCircleViewHolder(viewGroup);
        // The play button is hidden once, when the holder is created, so every row from this
        // adapter comes without it.
        vh.btnPlay.setVisibility(View.GONE);
        return vh;
    }

    @Override
    public void onBindViewHolder(SimilarArtistCircleViewHolder holder, int position) {
        // Every bind makes the row visible, whatever state the recycled holder was in.
        holder.itemView.setVisibility(View.VISIBLE);
        final Artist artists = get(position);
        holder.mUpperText.setText(artists.getName());
        String url = artists.getCoverImageMedium();

        // PlaceholderUtil is given the artist's placeholder and the medium cover URL for the
        // circular image view.
        PlaceholderUtil.into(
                holder.mImage.getContext(),
                artists.getPlaceholder(),
                url,
                holder.mImage);

        // Listeners are reset on every bind and capture this position's artist, so recycled
        // holders act on the artist they now show.
        holder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artists.onClick(mActivity);
            }
        });

        holder.mBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                artists.onLongClick(mActivity);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
