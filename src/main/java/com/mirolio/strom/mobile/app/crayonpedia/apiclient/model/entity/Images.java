package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The sizes of a content's picture (64, 150, 300 and 640 px, a wide 640 and the original), a
 * placeholder colour/image shown while they load, and the wide cover pictures.
 */
@Parcel
public class Images {

    @SerializedName("image64")
    @Expose
    String mImage64;
    @SerializedName("image150")
    @Expose
    String mImage150;
    @SerializedName("image300")
    @Expose
    String mImage300;
    @SerializedName("image640")
    @Expose
    String mImage640;
    @SerializedName("imagew640")
    @Expose
    String mImagew640;
    @SerializedName("imageOri")
    @Expose
    String mImageOri;
    @SerializedName("placeholder")
    @Expose
    String mPlaceholder;
    @SerializedName("placeholderWide")
    @Expose
    String mPlaceholderWide;
    @SerializedName("coverImages")
    @Expose
    CoverImages mCoverImages;

    /**
     * No-argument constructor for Gson and Parceler; Loading also builds an empty one so its
     * pictures are never null.
     */
    public Images() {
    }

    public String getImage64() {
        return mImage64;
    }

    public String getImage150() {
        return mImage150;
    }

    public String getImage300() {
        return mImage300;
    }

    public String getImage640() {
        return mImage640;
    }

    public String getImagew640() {
        return mImagew640;
    }

    public String getImageOri() {
        return mImageOri;
    }

    public String getPlaceholder() {
        return mPlaceholder;
    }

    public String getPlaceholderWide() {
        return mPlaceholderWide;
    }

    /**
     * Never null, so callers can read a cover size straight away.
     */
    public CoverImages getCoverImages() {
        // The fallback is a new empty object on each call and is not stored: all its sizes are
        // null, and changes to it are lost.
        return mCoverImages == null ? new CoverImages() : mCoverImages;
    }

    /**
     * The wide header pictures of an account, radio or category.
     */
    @Parcel
    public static class CoverImages {
        @SerializedName("coverImage640")
        @Expose
        String mCoverImage640;
        @SerializedName("placeholder")
        @Expose
        String mPlaceholder;

        /**
         * Used by getCoverImages for its fallback, and by Parceler.
         */
        public CoverImages() {
        }

        public String getCoverImage640() {
            return mCoverImage640;
        }

        public String getPlaceholder() {
            return mPlaceholder;
        }
    }
}
