/*
 * Write-only request body: callers fill it through the setters and Gson serializes the fields
 * under the keys shown, and nothing in the class reads them back.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a new video: its texts, uploaded covers, length in seconds, owner and categories.
 */
public class CreateVideo {

    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("caption")
    @Expose
    private String mCaption;
    @SerializedName("coverArt")
    @Expose
    private String mCoverArt;
    @SerializedName("coverArtWide")
    @Expose
    private String mCoverArtWide;
    /**
     * A primitive, so a duration that was never set is 0 rather than null, unlike every other
     * field here.
     */
    @SerializedName("duration")
    @Expose
    private long mDuration;
    @SerializedName("ownerType")
    @Expose
    private String mOwnerType;
    @SerializedName("ownerId")
    @Expose
    private String mOwnerId;
    @SerializedName("ttxIds")
    @Expose
    private List<String> mTtxIds;

    public void setName(String name) {
        mName = name;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setCoverArt(String coverArt) {
        mCoverArt = coverArt;
    }

    public void setCoverArtWide(String coverArtWide) {
        mCoverArtWide = coverArtWide;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setOwnerType(String ownerType) {
        mOwnerType = ownerType;
    }

    public void setOwnerId(String ownerId) {
        mOwnerId = ownerId;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made to that list before the body is
     * serialized show up in the request.
     */
    public void setTtxIds(List<String> ttxIds) {
        mTtxIds = ttxIds;
    }
}
