/*
 * Gson-mapped reply to a profile picture request, carrying the "message" text and the
 * "profilePicture" string.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePictureResponse extends BaseModel{

    /**
     * With no setters, these fields hold whatever Gson filled in, or null for keys absent from the
     * JSON.
     */
    @Expose
    @SerializedName("message")
    private String mMessage;
    @Expose
    @SerializedName("profilePicture")
    private String mProfilePicture;

    public String getMessage() {
        return mMessage;
    }

    public String getProfilePicture() {
        return mProfilePicture;
    }
}
