package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to "does the logged-in account belong to this class room"; false when the key is absent.
 */
public class CheckMyRoom {

    @Expose
    @SerializedName("isMyClassRoom")
    private boolean mMyClassRoom;

    /**
     * A primitive, so a missing or null key reads as false.
     */
    public boolean isMyClassRoom() {
        return mMyClassRoom;
    }
}
