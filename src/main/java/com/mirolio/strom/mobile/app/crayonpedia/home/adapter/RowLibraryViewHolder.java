/*
 * Holds the views of a three-line row inflated from row_3_line and sets the title in bold. It does
 * no binding; callers fill the public fields themselves.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class RowLibraryViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is the same view the superclass keeps as itemView.
     */
    public View mLayout;
    public TextView mTitle;
    public TextView mSubtitleUpper;
    public TextView mSubtitleBottom;
    public ImageView mImg;
    public ImageView imgOffline;

    public RowLibraryViewHolder(View mLayout) {
        super(mLayout);
        this.mLayout = mLayout;
        this.mTitle = mLayout.findViewById(R.id.tv_title);
        FontHelper.Bold(mLayout.getContext(), mTitle);

        this.mSubtitleUpper = mLayout.findViewById(R.id.tv_artist);
        // tv_album gives the third text line, below the tv_artist line.
        this.mSubtitleBottom = mLayout.findViewById(R.id.tv_album);

        this.mImg = mLayout.findViewById(R.id.img_cover_art);
        this.imgOffline = mLayout.findViewById(R.id.offline);
    }

    public RowLibraryViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_3_line, parent, false));
    }
}
