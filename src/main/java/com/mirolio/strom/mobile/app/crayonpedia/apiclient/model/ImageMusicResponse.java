package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an album or artist picture upload: the stored cover's path.
 */
public class ImageMusicResponse {

    @SerializedName("coverArtS")
    @Expose
    private String mCoverArtS;

    /**
     * Null when the answer has no "coverArtS"; the path is returned as the server sends it.
     */
    public String getCoverArtS() {
        return mCoverArtS;
    }
}
