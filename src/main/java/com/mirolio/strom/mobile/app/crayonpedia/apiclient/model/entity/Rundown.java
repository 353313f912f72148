package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item aired on a radio: when (ISO timestamp), what, and its type ("SONG", "ADVS_AUDIO",
 * "SOUND").
 */
public class Rundown {

    /**
     * Kept as the ISO text and not parsed here. Callers parse it when they need a time.
     */
    @SerializedName("timestamp")
    @Expose
    private String mTimestamp;
    @SerializedName("content")
    @Expose
    private String mContent;
    /**
     * A plain string, not an enum, so unknown types pass through unchanged.
     */
    @SerializedName("type")
    @Expose
    private String mType;

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getContent() {
        return mContent;
    }

    public String getType() {
        return mType;
    }
}
