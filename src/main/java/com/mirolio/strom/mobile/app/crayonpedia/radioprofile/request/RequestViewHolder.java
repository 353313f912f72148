/*
 * Holds the profile image and the name and comment text views of one request row. The ViewGroup
 * constructor inflates row_request with the parent's layout params but without attaching it,
 * because RecyclerView adds the row itself, then passes it to the View constructor for the
 * lookups.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.request;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class RequestViewHolder extends RecyclerView.ViewHolder {

    public TextView tvName, tvComment;
    public ImageView mImgProfile;

    public RequestViewHolder(View itemView) {
        super(itemView);
        mImgProfile = (ImageView)itemView.findViewById(R.id.img_profile);
        tvName = (TextView)itemView.findViewById(R.id.tv_name);
        tvComment = (TextView)itemView.findViewById(R.id.tv_comment);
    }

    public RequestViewHolder(ViewGroup viewGroup)
    {
        this((LayoutInflater.from(viewGroup.getContext())).inflate(R.layout.row_request, viewGroup, false));
    }
}
