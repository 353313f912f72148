/*
 * Backs the artist's top-tracks list, which grows page by page as the user scrolls, with rows that
 * play the loaded tracks or open their menu. The base adapter calls onLoadMore with the count
 * already held, and that count becomes the request offset. A successful reply goes to
 * onLoadFinished, while an error reply or a network failure clears the loading flag and shows the
 * connection error. Each row plays the whole loaded list, starting at the tapped track, after
 * tagging every track with this artist as its source.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.moreInfo;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ArtistService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MoreTopTrackAdapter extends EndlessScrollAdapter<Music, Row3Line> {
    /**
     * Page size is 15. The offset is set from the item count before each request.
     */
    private int mLimit = 15, mOffset;
    private BaseActivity mActivity;
    private String mArtistId;

    public MoreTopTrackAdapter(BaseActivity activity, String artistId) {
        mActivity = activity;
        mArtistId = artistId;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // Paging follows the item count rather than the page number. With 30 tracks loaded, the
        // next request asks for offset 30 and limit 15.
        mOffset = totalItemsCount;
        ServiceGenerator.createServiceWithAuth(ArtistService.class, mActivity)
                .getTopMusics(mArtistId, mOffset, mLimit).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    List<Music> list = response.body().getDataList();
                    onLoadFinished(list);
                } else {
                    // The loading flag is cleared before the error is shown, so a later scroll can
                    // retry.
                    setLoading(false);
                    Timber.e("Failed to add musics: %d %s", response.code(), response.errorBody());
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                setLoading(false);
                Timber.e("Failed load musics: %s", t.getMessage());
                errorConnection();
            }
        });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        Row3Line row3Line = new Row3Line(parent);
        // The bottom subtitle, its icon and the offline badge are hidden once, when the holder is
        // created, because binding never shows them again.
        row3Line.mSubtitleBottom.setVisibility(View.GONE);
        row3Line.icnSubtitleBottom.setVisibility(View.GONE);
        row3Line.imgOffline.setVisibility(View.GONE);
        return row3Line;
    }

    @Override
    public void onBindViewHolder(final Row3Line holder, final int position) {
        // A recycled row may have been hidden elsewhere, so it is shown again here.
        holder.itemView.setVisibility(View.VISIBLE);
        final Music musics = get(position);
        holder.mTitle.setText(musics.getName());
        holder.mSubtitleUpper.setText(musics.getAlbum().getName());
        String cover = musics.getCoverImageSmall();
        PlaceholderUtil.into(holder.mImg.getContext(), musics.getPlaceholder(), cover, holder.mImg);
        Glide.with(mActivity)
                .load(R.drawable.ic_radio_content)
                .into(holder.icnSubtitleUpper);
        holder.icnSubtitleUpper.setColorFilter(mActivity.getResources().getColor(R.color.secondary_dark_text));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queue is every track loaded so far, not only the tapped one. The captured
                // position is the starting index, so tapping row 3 plays that track and then the
                // ones after it.
                List<PlayableModel> playables = new ArrayList<>();
                List<Music> musics = getAll();
                for (Music music : musics) {
                    music.setSourceContentType("Artist");
                    music.setSourceContentId(mArtistId);
                    playables.add(music);
                }
                if (playables.size() > 0) mActivity.Play(playables, position);
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the ordinary click handler does not
                // also start playback.
                musics.onLongClick(mActivity);
                return true;
            }
        });
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button opens the same track menu as a long press.
                musics.onLongClick(mActivity);
            }
        });
    }
}
