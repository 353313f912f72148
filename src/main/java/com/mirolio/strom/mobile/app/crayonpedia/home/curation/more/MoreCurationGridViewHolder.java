/*
 * Holds the view references for one row of the "more" curation list. The ViewGroup constructor
 * inflates row_curation_more and passes the result to the View constructor, which looks up each
 * child once. The fields are public so an adapter can read and set them directly. mPosition is
 * never set here.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class MoreCurationGridViewHolder extends RecyclerView.ViewHolder {
    public View mBtn, mLayout, mLayoutSociety;
    public ImageView mImgCover;
    public ImageView btnPlay;
    public TextView mTvTitle;
    public Button mBtnFollow, mBtnUnfollow, mBtnView;
    public int mPosition;

    public MoreCurationGridViewHolder(View itemView) {
        super(itemView);
        // The row's root view itself serves as the layout reference.
        mLayout = itemView;
        mImgCover = itemView.findViewById(R.id.img_cover_art);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mLayoutSociety = itemView.findViewById(R.id.layout_scrim);
        mBtnFollow = itemView.findViewById(R.id.btn_follow);
        mBtnUnfollow = itemView.findViewById(R.id.btn_unfollow);
        mBtnView = itemView.findViewById(R.id.btn_view);
        btnPlay = itemView.findViewById(R.id.btn_play);
    }

    public MoreCurationGridViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so layout params resolve.
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_curation_more, viewGroup, false));
    }
}
