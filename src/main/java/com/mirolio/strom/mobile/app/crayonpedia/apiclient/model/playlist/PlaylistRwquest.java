package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a playlist create or edit. Null fields are left out of the JSON, so an edit changes only
 * what was set; an empty radio id detaches the playlist from its radio.
 */
public class PlaylistRwquest {

    /**
     * Null on an edit keeps the playlist's current name.
     */
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("caption")
    @Expose
    private String mCaption;
    /**
     * URL of the uploaded cover; null keeps the current one.
     */
    @SerializedName("image")
    @Expose
    private String mImage;
    /**
     * One of PlaylistKind; set only on create.
     */
    @SerializedName("kind")
    @Expose
    private String mKind;
    /**
     * An empty string and null differ: setRadioId("") sends "radioId":"" and detaches the
     * playlist, while never calling the setter leaves the link as is.
     */
    @SerializedName("radioId")
    @Expose
    private String mRadioId;

    public void setName(String name) {
        mName = name;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public void setRadioId(String radioId) {
        mRadioId = radioId;
    }
}
