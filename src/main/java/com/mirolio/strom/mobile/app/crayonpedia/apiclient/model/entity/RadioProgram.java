/*
 * Maps one programme entry of a radio's schedule JSON into a read-only holder. The fields are
 * private with getters only, and the cover is kept as a plain string rather than an Images object.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One programme of a radio's day: name, description and cover URL.
 */
public class RadioProgram {

    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("description")
    @Expose
    private String mDescription;
    @SerializedName("cover")
    @Expose
    private String mCover;

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCover() {
        return mCover;
    }
}
