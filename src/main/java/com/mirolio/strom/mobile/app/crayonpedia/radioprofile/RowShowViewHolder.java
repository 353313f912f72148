/*
 * Holds the time, title, cover art and layout views of one show row, inflated from row_shows
 * without attaching it to the parent.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class RowShowViewHolder extends RecyclerView.ViewHolder {
    public TextView mTime;
    public TextView mTitle;
    public ImageView mCoverArt;
    public View mLayout;

    public RowShowViewHolder(View itemView) {
        super(itemView);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mCoverArt = (ImageView) itemView.findViewById(R.id.img_cover_art);
        // mLayout is the child view with id layout, not itemView itself; each field is null if the
        // inflated layout lacks its id.
        mLayout = itemView.findViewById(R.id.layout);
    }

    public RowShowViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shows, parent, false));
    }
}
