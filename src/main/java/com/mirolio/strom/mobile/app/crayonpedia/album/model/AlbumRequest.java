package com.mirolio.strom.mobile.app.crayonpedia.album.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an album edit: its name and the URL of its uploaded cover.
 */
public class AlbumRequest {

    @SerializedName("name")
    @Expose
    private String mName;
    /**
     * A field left unset stays null, and Gson leaves null fields out of the body.
     */
    @SerializedName("coverArtS")
    @Expose
    private String mCoverArtS;

    public void setName(String name) {
        mName = name;
    }

    public void setCoverArtS(String coverArtS) {
        mCoverArtS = coverArtS;
    }
}
