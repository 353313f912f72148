package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body that replaces all contents of a playlist: the content ids, in their new order.
 */
public class UpsertPlaylist {

    @SerializedName("contents")
    @Expose
    private List<String> mContents;

    /**
     * The list is stored as given, not copied, so changes to it before sending show in the body.
     * Its order is the new playlist order.
     */
    public void setContents(List<String> contents) {
        mContents = contents;
    }
}
