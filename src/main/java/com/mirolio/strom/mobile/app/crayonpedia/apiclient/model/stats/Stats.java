package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Counters of a content (upload, radio content or playlist). All start at 0, so a fresh Stats can
 * be counted up locally before the server's arrives.
 */
public class Stats {

    @SerializedName("commentCount")
    @Expose
    private int mCommentCount;
    @SerializedName("likeCount")
    @Expose
    private int mLikeCount;
    @SerializedName("dislikeCount")
    @Expose
    private int mDislikeCount;
    @SerializedName("shareCount")
    @Expose
    private int mShareCount;

    public int getCommentCount() {
        return mCommentCount;
    }

    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        // Stores any value as given. Nothing here keeps counts at or above 0.
        mLikeCount = likeCount;
    }

    public int getDislikeCount() {
        return mDislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        mDislikeCount = dislikeCount;
    }

    /**
     * Share count has no setter, so only the server's value is ever seen.
     */
    public int getShareCount() {
        return mShareCount;
    }
}
