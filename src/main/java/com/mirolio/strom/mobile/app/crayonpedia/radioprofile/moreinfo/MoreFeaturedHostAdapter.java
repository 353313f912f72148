/*
 * Binds Host entities to circular scroll tiles that show only the host's name and photo, hiding
 * the second text line and the play button. The photo URL is chosen from the host's images, and
 * Glide loads it with a center crop into the tile.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.moreinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Host;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.ScrollFlatCircleViewHolder;

public class MoreFeaturedHostAdapter extends ListAdapter<Host, ScrollFlatCircleViewHolder> {

    private Context mContext;

    public MoreFeaturedHostAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ScrollFlatCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScrollFlatCircleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ScrollFlatCircleViewHolder holder, final int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        Host host = get(position);

        holder.mUpperText.setText(host.getName());
        // Both are hidden on every bind, since host tiles never use them.
        holder.mLowerText.setVisibility(View.GONE);
        holder.btnPlay.setVisibility(View.GONE);
        String photoHd = null;

        // The 300 image wins when it is present and non-empty; otherwise the host's picture field
        // is used, so images with an empty 300 entry fall back to getPicture(). Either choice
        // passes through appendApiUrl.
        if (host.getImages() != null && host.getImages().getImage300() != null && !host.getImages().getImage300().equals("")) {
            photoHd = UrlUtil.appendApiUrl(host.getImages().getImage300());
        } else {
            photoHd = UrlUtil.appendApiUrl(host.getPicture());
        }
        // With no valid URL the layout's default cover is shown again, so a recycled holder never
        // keeps the previous host's photo.
        if (UrlUtil.verifyUrl(photoHd))
            Glide.with(mContext)
                    .load(photoHd)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.mImage);
        else {
            // Clearing first cancels any pending load for this view, so a late response cannot
            // replace the default cover.
            Glide.with(mContext).clear(holder.mImage);
            holder.mImage.setImageResource(R.drawable.default_cover);
        }
    }
}
