/*
 * Wraps a list of strings under the JSON key "contents". The getter returns the stored list
 * itself, so changes made through it change this object.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewPlaylistContent extends BaseModel {

    @SerializedName("contents")
    @Expose
    private List<String> mContents;

    public List<String> getContents() {
        return mContents;
    }

    public void setContents(List<String> contents) {
        mContents = contents;
    }

}
