package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The tag the server made (or found) for a slug.
 */
public class TagCreate {

    @SerializedName("id")
    @Expose
    private String mId;
    /**
     * Shares Tag.Term, so getT can be handed directly to Tag.setT.
     */
    @SerializedName("t")
    @Expose
    private Tag.Term mT;

    public String getId() {
        return mId;
    }

    public Tag.Term getT() {
        return mT;
    }
}
