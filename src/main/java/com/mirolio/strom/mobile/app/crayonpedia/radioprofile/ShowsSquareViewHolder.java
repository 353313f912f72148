/*
 * Holds the cover image and the tappable layout of one square show tile, inflated from
 * row_shows_square.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class ShowsSquareViewHolder extends RecyclerView.ViewHolder {
     public ImageView mCoverArt;
     public View mLayout;

    public ShowsSquareViewHolder(View view) {
        super(view);
        this.mCoverArt = (ImageView) view.findViewById(R.id.img_cover_art);
        this.mLayout = view.findViewById(R.id.layout);
    }

    public ShowsSquareViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the layout parameters.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shows_square, parent, false));
    }
}
