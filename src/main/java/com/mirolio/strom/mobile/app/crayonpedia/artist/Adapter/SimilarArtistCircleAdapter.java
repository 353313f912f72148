/*
 * Binds Artist entries into SimilarArtistCircleViewHolder cells that show the artist name and,
 * when the built URL passes UrlUtil.verifyUrl, a center-cropped Glide cover. The play button is
 * hidden once, when the holder is created. Each bind routes taps and long taps on mBtn to the
 * artist's own onClick and onLongClick, passing the activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.artist.viewholder.SimilarArtistCircleViewHolder;

public class SimilarArtistCircleAdapter extends ListAdapter<Artist, SimilarArtistCircleViewHolder> {

    private BaseActivity mActivity;

    public SimilarArtistCircleAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public SimilarArtistCircleViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                            int viewType) {
        SimilarArtistCircleViewHolder holder = new SimilarArtistCircleViewHolder(parent);
        // This is set at creation rather than at bind. A holder is created once and rebound many
        // times, and no bind step changes btnPlay, so it stays GONE on every reuse.
        holder.btnPlay.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarArtistCircleViewHolder holder, int position) {
        Artist artist = get(position);

        holder.mUpperText.setText(artist.getName());
        String img = UrlUtil.appendApiUrl(artist.getCoverImageMedium());

        // When the URL fails the check, no request is made and mImage keeps whatever it showed
        // before.
        if (UrlUtil.verifyUrl(img))
            Glide.with(mActivity)
                    .load(img)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.mImage);

        holder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                artist.onClick(mActivity);
            }
        });

        holder.mBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                artist.onLongClick(mActivity);
                // Consuming the long press stops Android from also firing the click listener on
                // mBtn.
                return true;
            }
        });
    }
}
