/*
 * Holds the title, subtitle, cover and option views of one queue row, always inflated from
 * row_queue into the given parent.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class QueueHolder extends RecyclerView.ViewHolder{

    public TextView tvTitle;
    public TextView tvSubtitle;
    public ImageView cover;
    public View btnOption;

    /**
     * This constructor is private, so every instance comes through the ViewGroup one and uses the
     * row_queue layout.
     */
    private QueueHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tvTitle);
        // The subtitle field is bound to the view with the tvArtist id.
        tvSubtitle = view.findViewById(R.id.tvArtist);
        cover = view.findViewById(R.id.imgCover);
        btnOption = view.findViewById(R.id.btnOption);
    }

    public QueueHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_queue, parent, false));
    }
}
