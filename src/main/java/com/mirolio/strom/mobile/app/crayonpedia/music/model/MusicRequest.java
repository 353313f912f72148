package com.mirolio.strom.mobile.app.crayonpedia.music.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a music edit: the new name. Null fields are left out of the JSON.
 */
public class MusicRequest {

    /**
     * Sent under the JSON key "name"; the name is the only field this request can change.
     */
    @SerializedName("name")
    @Expose
    private String mName;

    public void setName(String name) {
        mName = name;
    }
}
