/*
 * Holds the view references of one social feed row as public fields, so a subclass can fill them
 * from its own layout and a caller can bind to them directly. The base constructor assigns none of
 * them; each stays null until a subclass looks it up.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.styatmoko.readmore.ReadMore;

public abstract class BaseSocialViewHolder extends RecyclerView.ViewHolder {

    public TextView mTvFeedTitle;
    public ImageView mImgIcon;
    public ImageView mImgProfile;
    public TextView mTvTime;
    public TextView mTvTitle;
    public ImageView mImgCoverArt;
    public ReadMore mTvCaption;
    public TextView mTvPlayCount;
    public TextView mTvFavorites;
    public TextView mTvTopComment;
    public TextView mTvTopCommentUsername;
    public TextView mTvBottomComment;
    public TextView mTvBottomCommentUsername;

    /**
     * Clickable controls of the row. Like the display fields above, each stays null unless the
     * subclass assigns it from a view in its layout.
     */
    public ImageView mBtnFavorite;
    public ImageView mBtnPlay;
    public ImageView mBtnComment;
    public ImageView mBtnRepost;
    public ImageView mBtnMore;
    public TextView mTvMoreComment;
    public TextView mUsername;
    public ImageView mImgFavorites;
    public ImageView mBlue;
    public TextView mTitik;

    public BaseSocialViewHolder(View itemView) {
        super(itemView);
    }
}
