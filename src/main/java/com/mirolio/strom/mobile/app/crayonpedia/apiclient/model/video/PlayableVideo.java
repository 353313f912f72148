/*
 * Holds two video source strings, raw and hls, which Gson fills from the matching JSON keys; the
 * class is marked for Parceler.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PlayableVideo {
    /**
     * The fields are package-private, so the parcel wrapper in this package reads and writes them
     * directly, bypassing the setters.
     */
    @Expose
    @SerializedName("raw")
    String raw;

    @Expose
    @SerializedName("hls")
    String hls;

    public PlayableVideo(){
        raw = "";
        hls = "";
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }
}
