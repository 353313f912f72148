/*
 * Gathers the fields of a document create or update request through setters before it is sent as
 * JSON; only the name and the receiver list can be read back.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a document create or update. The storage fields (container, key, keyId, fileSize,
 * provider) describe the uploaded file; null fields are left out of the JSON.
 */
public class CreateDocumentForm {

    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("caption")
    private String mCaption;
    /**
     * A primitive, so "private" is always written, false unless setPrivate(true) was called.
     */
    @Expose
    @SerializedName("private")
    private boolean mPrivate;
    @Expose
    @SerializedName("image")
    private String mImage;
    @Expose
    @SerializedName("container")
    private String mContainer;
    @Expose
    @SerializedName("key")
    private String mKey;
    @Expose
    @SerializedName("keyId")
    private String mKeyId;
    /**
     * Held as a string, so the size goes into the JSON quoted, not as a number.
     */
    @Expose
    @SerializedName("fileSize")
    private String mFileSize;
    @Expose
    @SerializedName("provider")
    private String mProvider;
    /**
     * Null until setTtxIds is called, which leaves the key out; an empty list would be written as
     * [].
     */
    @Expose
    @SerializedName("ttxIds")
    private List<String> mTtxIds;
    /**
     * Starts empty, so receivers can be added straight away; setRaporUser(null) drops the key.
     */
    @Expose
    @SerializedName("raporUser")
    private List<DocumentReceiver> mRaporUser = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setPrivate(boolean aPrivate) {
        mPrivate = aPrivate;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setContainer(String container) {
        mContainer = container;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setKeyId(String keyId) {
        mKeyId = keyId;
    }

    public void setFileSize(String fileSize) {
        mFileSize = fileSize;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public void setTtxIds(List<String> ttxIds) {
        mTtxIds = ttxIds;
    }

    /**
     * Returns the live list, so receivers added to it are sent with the form; after
     * setRaporUser(null) it returns null.
     */
    public List<DocumentReceiver> getRaporUser() {
        return mRaporUser;
    }

    /**
     * Replaces the list without copying it; an empty list is still written as [].
     */
    public void setRaporUser(List<DocumentReceiver> raporUser) {
        mRaporUser = raporUser;
    }
}
