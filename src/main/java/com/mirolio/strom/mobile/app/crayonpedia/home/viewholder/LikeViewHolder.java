/*
 * Holds the profile image and name views of one row_likes row, found once per holder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class LikeViewHolder extends RecyclerView.ViewHolder {

    public ImageView mImgProfile;
    public TextView tvName;

    public LikeViewHolder(View itemView) {
        super(itemView);
        mImgProfile = itemView.findViewById(R.id.img_profile);
        tvName = itemView.findViewById(R.id.tv_name);
    }


    /**
     * Inflates without attaching, so RecyclerView can add the row itself.
     */
    public LikeViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_likes, parent, false));
    }



}
