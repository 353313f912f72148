package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an image upload (feed or playlist picture): the stored image's path.
 */
public class ImageResponse {

    @SerializedName("image")
    @Expose
    private String mImage;

    /**
     * Null when the answer has no "image"; the path is returned as the server sends it.
     */
    public String getImage() {
        return mImage;
    }
}
