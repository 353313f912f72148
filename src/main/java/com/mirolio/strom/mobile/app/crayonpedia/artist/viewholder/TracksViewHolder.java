/*
 * Holds the views of a top-track row: the title, two subtitles, the cover art and the more button.
 * All of them are looked up once at construction so that binding can reuse them. Unlike the album
 * holder, it applies no font.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class TracksViewHolder extends RecyclerView.ViewHolder {

    public View mRow;

    public TextView mTvTitle;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public ImageView mCoverArt;
    public ImageView mBtnMore;

    public TracksViewHolder(ViewGroup parent) {
        // Passing false keeps the inflated row detached, leaving attachment to the RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_tracks, parent, false));
    }

    public TracksViewHolder(View itemView) {
        super(itemView);
        mRow = itemView;

        mTvTitle = mRow.findViewById(R.id.tv_title);
        mTvSubtitle1 = mRow.findViewById(R.id.tv_subtitle_1);
        mTvSubtitle2 = mRow.findViewById(R.id.tv_subtitle_2);

        mCoverArt = mRow.findViewById(R.id.img_cover_art);
        mBtnMore = mRow.findViewById(R.id.btn_more);
    }
}
