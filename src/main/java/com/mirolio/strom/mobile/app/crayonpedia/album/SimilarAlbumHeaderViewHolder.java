package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * Holds the header row of the similar-albums list, exposing the whole row and its title text for
 * the adapter to fill.
 */
public class SimilarAlbumHeaderViewHolder extends RecyclerView.ViewHolder {

    public View mRow;
    public TextView mText;

    public SimilarAlbumHeaderViewHolder(View itemView) {
        super(itemView);
        mRow = itemView;
        mText = itemView.findViewById(R.id.tv_title);
    }

    /**
     * Inflates row_album_header into the parent without attaching it, leaving attachment to the
     * RecyclerView.
     */
    public SimilarAlbumHeaderViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_header, parent, false));
    }
}
