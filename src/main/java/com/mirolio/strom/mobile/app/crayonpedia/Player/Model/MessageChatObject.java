package com.mirolio.strom.mobile.app.crayonpedia.Player.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A radio chat message as the server sends it, such as the pinned one or one named by a socket
 * event.
 */
public class MessageChatObject {

    /**
     * Filled only by Gson; there is no constructor or setter.
     */
    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("radioId")
    private String mRadioId;
    @Expose
    @SerializedName("message")
    private String mMessage;

    /**
     * Null when the JSON lacks the field.
     */
    public String getId() {
        return mId;
    }

    public String getRadioId() {
        return mRadioId;
    }

    public String getMessage() {
        return mMessage;
    }
}
