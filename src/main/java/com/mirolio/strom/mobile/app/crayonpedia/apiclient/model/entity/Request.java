/*
 * Holds a listener's song request as Gson-mapped private fields, each filled through a setter.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A listener's song request to a radio: who sent it, the text and the sender's picture.
 */
public class Request {

    @SerializedName("radioId")
    @Expose
    private String mRadioId;
    @SerializedName("sender")
    @Expose
    private String mSender;
    @SerializedName("content")
    @Expose
    private String mContent;
    @SerializedName("image")
    @Expose
    private String mImage;

    /**
     * The radio id has a setter but no getter, so it cannot be read back through this class.
     */
    public void setRadioId(String radioId) {
        mRadioId = radioId;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getImage() {
        return mImage;
    }

    /**
     * The picture is a single string, not an Images object.
     */
    public void setImage(String image) {
        mImage = image;
    }
}
