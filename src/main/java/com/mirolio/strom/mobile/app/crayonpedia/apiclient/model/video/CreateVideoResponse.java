package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a new video: where to send its file ("contentUpload": the upload URL and method,
 * handed to the video uploader as is).
 */
public class CreateVideoResponse {

    /**
     * Kept as a raw JsonObject, so its keys are not fixed here. The video uploader reads them.
     */
    @SerializedName("contentUpload")
    @Expose
    private JsonObject mContentUpload;

    public JsonObject getContentUpload() {
        return mContentUpload;
    }
}
