/*
 * Holds the views of a circular similar-artist row: the clickable button, the upper and lower
 * texts with the upper one in bold, the cover image and the play button. Callers read the public
 * fields directly.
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

public class SimilarArtistCircleViewHolder extends RecyclerView.ViewHolder {

    public View mBtn;
    public ImageView mImage, btnPlay;
    public TextView mUpperText;
    public TextView mLowerText;

    /**
     * Nothing in this class sets it, so it stays 0 until a caller assigns it.
     */
    public int mPosition;

    public SimilarArtistCircleViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flat_circle, parent, false));
    }

    public SimilarArtistCircleViewHolder(View itemView) {
        super(itemView);
        mBtn = itemView;

        // This lookup replaces the item view stored just above, so mBtn ends as the child view
        // with id btn.
        mBtn = itemView.findViewById(R.id.btn);

        mUpperText = itemView.findViewById(R.id.tv_upper);
        FontHelper.Bold(itemView.getContext(), mUpperText);

        mLowerText = itemView.findViewById(R.id.tv_below);

        mImage = itemView.findViewById(R.id.img_cover_art);
        btnPlay = itemView.findViewById(R.id.btn_play);
    }

}
