/*
 * Holds the views of one row inflated from row_top_tracks, each looked up once by id, so binding
 * code can set the title, two subtitles, cover art and more button directly. The ViewGroup
 * constructor inflates without attaching to the parent, as RecyclerView requires; the View
 * constructor takes a row that is already inflated.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class AlbumContentSimilarViewHolder extends RecyclerView.ViewHolder {
    public ImageView mBtnMore;
    public ImageView mCoverArt;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public TextView mTvTitle;
    public View mRow;

    public AlbumContentSimilarViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_tracks, parent, false));
    }

    public AlbumContentSimilarViewHolder(View row) {
        super(row);
        this.mRow = row;
        mTvTitle = row.findViewById(R.id.tv_title);
        mTvSubtitle1 = row.findViewById(R.id.tv_subtitle_1);
        mTvSubtitle2 = row.findViewById(R.id.tv_subtitle_2);
        mCoverArt = row.findViewById(R.id.img_cover_art);
        mBtnMore = row.findViewById(R.id.btn_more);
    }
}
