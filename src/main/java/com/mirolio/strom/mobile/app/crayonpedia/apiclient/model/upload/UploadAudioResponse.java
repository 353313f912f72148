package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response to a podcast audio upload; audio is the stored file's URL, null if absent.
 */
public class UploadAudioResponse {

    /**
     * No setter: filled only by Gson from the response.
     */
    @Expose
    @SerializedName("audio")
    private String mAudio;

    public String getAudio() {
        return mAudio;
    }
}
