package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a feed comment, a reply, or an edit of any comment: the message text only.
 */
public class CommentRequest {

    @SerializedName("message")
    @Expose
    private String mMessage;

    /**
     * This one body serves new comments, replies and edits alike.
     */
    public void setMessage(String message) {
        mMessage = message;
    }
}
