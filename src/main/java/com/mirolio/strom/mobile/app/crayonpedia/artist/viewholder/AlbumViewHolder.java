/*
 * Holds the views of an album row from the square-album layout. It looks up the title, which it
 * sets bold, and the cover art. The subtitle and more-button fields stay null unless the caller
 * assigns them.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public View mRow;

    public TextView mTvTitle;
    public TextView mTvSubtitle1;
    public TextView mTvSubtitle2;

    public ImageView mCoverArt;
    public ImageView mBtnMore;

    public AlbumViewHolder(ViewGroup parent) {
        // Inflates without attaching to the parent, so the RecyclerView can attach the row itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_show_square_albums, parent, false));
    }

    public AlbumViewHolder(View itemView) {
        super(itemView);
        mRow = itemView;

        mTvTitle = mRow.findViewById(R.id.tv_title);
        FontHelper.Bold(mRow.getContext(), mTvTitle);

        mCoverArt = mRow.findViewById(R.id.img_cover_art);
    }
}
