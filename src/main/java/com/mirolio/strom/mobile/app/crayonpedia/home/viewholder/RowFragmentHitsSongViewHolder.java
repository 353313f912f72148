/*
 * Holds the views of a single-line song row from row_list_one_line: title, cover art, an add icon
 * and an offline indicator.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class RowFragmentHitsSongViewHolder extends RecyclerView.ViewHolder {

    public View mRow;
    public TextView mTvTitle;
    public ImageView mImgCover, mImgAdd, imgOffline;


    public RowFragmentHitsSongViewHolder(View itemView) {
        super(itemView);

        // mRow is the child view with id row, not itemView, so listeners set on it cover only that
        // view.
        mRow = itemView.findViewById(R.id.row);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mImgCover = itemView.findViewById(R.id.img_cover_art);
        mImgAdd = itemView.findViewById(R.id.img_add);
        imgOffline = itemView.findViewById(R.id.offline);

    }

    /**
     * Inflates with the parent's context without attaching to it.
     */
    public RowFragmentHitsSongViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_one_line, parent, false));
    }
}
