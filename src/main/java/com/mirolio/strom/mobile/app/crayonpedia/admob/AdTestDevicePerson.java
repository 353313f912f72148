package com.mirolio.strom.mobile.app.crayonpedia.admob;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device registered to receive test ads, by its ad device id.
 */
public class AdTestDevicePerson {

    /**
     * Null when the answer carries no "id".
     */
    @Expose
    @SerializedName("id")
    private String mId;

    public String getId() {
        return mId;
    }
}
