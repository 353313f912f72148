package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to "is this radio a class room". The flag is kept under "isClassRoom" so it does not
 * clash with the "classRoom" object, which is null for a radio that is no class room.
 */
public class CheckRadioClassRoom {

    @Expose
    @SerializedName("isClassRoom")
    private boolean mClassRoomFlag;
    @Expose
    @SerializedName("classRoom")
    private ClassRoom mClassRoom;

    /**
     * Read from "isClassRoom"; false when that key is missing or null.
     */
    public boolean isClassRoom() {
        return mClassRoomFlag;
    }

    /**
     * Null for a radio that is no class room; check it before reading its id.
     */
    public ClassRoom getClassRoom() {
        return mClassRoom;
    }
}
