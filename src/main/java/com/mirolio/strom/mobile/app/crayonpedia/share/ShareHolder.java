package com.mirolio.strom.mobile.app.crayonpedia.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * One share target of the grid: its icon over its name; item is the view that takes the tap.
 */
public class ShareHolder extends RecyclerView.ViewHolder {

    ImageView imgIcon;
    TextView txtName;
    View item;

    public ShareHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_share, parent, false));
        imgIcon = itemView.findViewById(R.id.imgIcon);
        txtName = itemView.findViewById(R.id.txtName);
        // The whole row takes the tap, not just the icon or the name.
        item = itemView;
    }
}
