package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Today's programmes of a radio and the index of the one on air (negative when none is).
 */
public class CurrentDayPrograms {

    /**
     * Stays -1 when the JSON has no activeIndex, so a missing value reads as nothing on air.
     */
    @SerializedName("activeIndex")
    @Expose
    private int mActiveIndex = -1;
    @SerializedName("programs")
    @Expose
    private List<RadioProgram> mPrograms;

    public int getActiveIndex() {
        return mActiveIndex;
    }

    public List<RadioProgram> getPrograms() {
        return mPrograms;
    }
}
