/*
 * Maps a radio programme's JSON, with its air days and times, into a Parceler-wrapped read-only
 * holder. The days, start and finish are kept as the raw strings sent, so any parsing of the
 * weekday list or the times is left to callers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A radio programme: the days it airs ("mon,fri"), its start and finish ("HH:mm:ss"), description
 * and pictures.
 */
@Parcel
public class Show {

    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("description")
    @Expose
    String mDescription;
    @SerializedName("days")
    @Expose
    String mDays;
    @SerializedName("startTime")
    @Expose
    String mStartTime;
    @SerializedName("finishTime")
    @Expose
    String mFinishTime;
    @SerializedName("images")
    @Expose
    Images mImages;

    /**
     * A public no-argument constructor lets Parceler and Gson build the object.
     */
    public Show() {
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDays() {
        return mDays;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getFinishTime() {
        return mFinishTime;
    }

    public Images getImages() {
        return mImages;
    }
}
