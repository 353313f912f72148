/*
 * Holds a radio host read by Gson and passed by Parceler. It only holds values with no defaults,
 * so any missing key leaves its field null.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A radio host (DJ): name, picture and the account behind the host, if any.
 */
@Parcel
public class Host {

    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("picture")
    @Expose
    String mPicture;
    @SerializedName("accountId")
    @Expose
    String mAccountId;
    /**
     * Unlike Account.getImages, a missing value is not replaced by an empty Images, so this may be
     * null.
     */
    @SerializedName("images")
    @Expose
    Images mImages;

    public Host() {
    }

    public String getName() {
        return mName;
    }

    public String getPicture() {
        return mPicture;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public Images getImages() {
        return mImages;
    }
}
