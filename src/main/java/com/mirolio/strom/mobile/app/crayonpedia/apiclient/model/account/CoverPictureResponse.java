/*
 * Gson-mapped reply to a cover picture request, holding the server's "message" text and the
 * "cover" string.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoverPictureResponse extends BaseModel{

    /**
     * No setters exist, so both fields are filled only by Gson deserialization and stay null
     * otherwise.
     */
    @Expose
    @SerializedName("message")
    private String mMessage;
    @Expose
    @SerializedName("cover")
    private String mCoverPicture;

    public String getMessage() {
        return mMessage;
    }

    public String getCoverPicture() {
        return mCoverPicture;
    }
}
