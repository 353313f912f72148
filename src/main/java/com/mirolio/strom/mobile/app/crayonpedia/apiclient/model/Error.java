package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The error of an unsuccessful API answer; its message is shown to the user.
 */
public class Error {

    @SerializedName("message")
    @Expose
    private String mMessage;

    /**
     * Null when the error body has no "message"; code that shows it must allow that.
     */
    public String getMessage() {
        return mMessage;
    }
}
