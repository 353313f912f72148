/*
 * Holds the views of one row inflated from row_3_line, looking up the bold title, the cover art
 * and the more button, which here is the img_add view. The ViewGroup constructor inflates without
 * attaching to the parent, and the View constructor takes a row that is already inflated.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class AlbumContentViewHolder extends RecyclerView.ViewHolder {
    public ImageView mBtnMore;
    public ImageView mCoverArt;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;
    public TextView mTvTitle;
    public View mRow;

    public AlbumContentViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_3_line, parent, false));
    }

    public AlbumContentViewHolder(View row) {
        super(row);
        this.mRow = row;
        mTvTitle = row.findViewById(R.id.tv_title);
        FontHelper.Bold(row.getContext(), mTvTitle);
        mCoverArt = row.findViewById(R.id.img_cover_art);
        mBtnMore = row.findViewById(R.id.img_add);
        // Cover art starts hidden, so a binder must make it visible to show an image.
        mCoverArt.setVisibility(View.GONE);
    }
}
