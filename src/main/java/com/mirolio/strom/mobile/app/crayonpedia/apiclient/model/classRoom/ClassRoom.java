package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A class room attached to a radio; only its id is read, to ask whether it is the caller's room.
 */
public class ClassRoom {

    @Expose
    @SerializedName("id")
    private String mId;

    /**
     * Null if the class room came without "id".
     */
    public String getId() {
        return mId;
    }
}
