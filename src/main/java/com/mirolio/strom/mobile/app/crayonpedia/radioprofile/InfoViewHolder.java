/*
 * Holds the name text and icon image of one radio info row, inflated from radio_info without
 * attaching it to the parent.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class InfoViewHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public ImageView icon;
    /**
     * The layout must contain views with the ids name and icon; for a missing id the field is
     * null.
     */
    public InfoViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        icon = (ImageView)itemView.findViewById(R.id.icon);
    }

    public InfoViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_info, parent, false));
    }
}
