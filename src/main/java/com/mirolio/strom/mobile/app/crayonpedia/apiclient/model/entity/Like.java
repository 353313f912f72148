/*
 * Holds one liker read by Gson: the account's id, names and pictures, with no defaults, so any
 * missing key reads as null.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;

/**
 * An account that liked a feed.
 */
public class Like extends BaseModel {

    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("firstName")
    @Expose
    private String mFirstName;
    @SerializedName("lastName")
    @Expose
    private String mLastName;
    @SerializedName("profilePicture")
    @Expose
    private String mProfilePicture;
    @SerializedName("images")
    @Expose
    private Images mImages;

    @Override
    public String getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getProfilePicture() {
        return mProfilePicture;
    }

    /**
     * Returns the field as it is, so it may be null; unlike Account, this class has no full-name
     * or empty-images fallback.
     */
    public Images getmImages() {
        return mImages;
    }
}
