package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.Radio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a listener request sent to a radio; it carries only the message text.
 */
public class SendRequest {

    @SerializedName("message")
    @Expose
    private String mMessage;

    /**
     * There is no getter: the message exists only for Gson to write into the request body.
     */
    public SendRequest(String message) {
        mMessage = message;
    }
}
