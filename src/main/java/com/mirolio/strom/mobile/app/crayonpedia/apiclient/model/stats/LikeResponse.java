package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The caller's like on a content: a like when dislike is false, a dislike when true. Having none
 * is told by the answer's status, not by this body.
 */
public class LikeResponse {

    /**
     * Defaults to false, so a body without "dislike" reads as a like.
     */
    @SerializedName("dislike")
    @Expose
    private boolean mDislike;

    public boolean isDislike() {
        return mDislike;
    }

    public void setDislike(boolean dislike) {
        mDislike = dislike;
    }
}
