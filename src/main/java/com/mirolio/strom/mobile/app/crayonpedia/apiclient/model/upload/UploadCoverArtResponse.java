package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response to a podcast cover upload; coverArt is the stored image's URL, null if absent.
 */
public class UploadCoverArtResponse {

    /**
     * No setter: filled only by Gson from the response.
     */
    @Expose
    @SerializedName("coverArt")
    private String mCoverArt;

    public String getCoverArt() {
        return mCoverArt;
    }
}
