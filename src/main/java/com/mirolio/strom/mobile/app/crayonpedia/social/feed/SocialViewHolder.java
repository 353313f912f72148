/*
 * Concrete feed row holder that inflates the row_social layout and fills the view fields of
 * BaseSocialViewHolder from it, all but mImgFavorites, which stays null. The ViewGroup constructor
 * inflates the layout and then delegates to the View constructor, which performs every lookup.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class SocialViewHolder extends BaseSocialViewHolder {


    public SocialViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is still
        // passed so that the layout params of the row's root view are applied.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_social, parent, false));
    }

    /**
     * Any id absent from the inflated layout leaves its field null, since findViewById returns
     * null when no view has that id.
     */
    public SocialViewHolder(View itemView) {
        super(itemView);
        mImgProfile = itemView.findViewById(R.id.img_profile);
        mImgIcon = itemView.findViewById(R.id.img_icon);
        mTvFeedTitle = itemView.findViewById(R.id.tv_feed_title);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mImgCoverArt = itemView.findViewById(R.id.img_cover_art);
        mTvCaption = itemView.findViewById(R.id.tv_caption);
        mTvPlayCount = itemView.findViewById(R.id.tv_playcount);
        mTvFavorites = itemView.findViewById(R.id.tv_favorites);
        mTvTopComment = itemView.findViewById(R.id.tv_comment_top_content);
        mTvTopCommentUsername = itemView.findViewById(R.id.tv_comment_top_username);
        mTvBottomComment = itemView.findViewById(R.id.tv_comment_bottom_content);
        mTvBottomCommentUsername = itemView.findViewById(R.id.tv_comment_bottom_username);
        mBtnFavorite = itemView.findViewById(R.id.btn_favorite);
        mBtnComment = itemView.findViewById(R.id.btn_comment);
        mBtnRepost = itemView.findViewById(R.id.btn_repost);
        mBtnPlay = itemView.findViewById(R.id.btn_play);
        mTvMoreComment = itemView.findViewById(R.id.tv_more_comment);
        // The more button comes from the img_more id, unlike the btn_ ids of the other buttons.
        mBtnMore = itemView.findViewById(R.id.img_more);
        mUsername = itemView.findViewById(R.id.tv_username);
        mBlue = itemView.findViewById(R.id.imageView4);
        mTitik = itemView.findViewById(R.id.titik);


    }

}
