package com.mirolio.strom.mobile.app.crayonpedia.comment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a new comment on a content (music, upload, radio content, video or playlist): the message
 * text only.
 */
public class ContentCommentRequest {

    @SerializedName("message")
    @Expose
    private String mMessage;

    public void setMessage(String message) {
        mMessage = message;
    }
}
