package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A file stored by StorageService. The container is the file's extension, the key names the
 * stored object and is also used as the image of a document cover.
 */
public class StorageResponse {

    @SerializedName("container")
    @Expose
    private String mContainer;
    /**
     * The key is also the value set as a document cover's image.
     */
    @SerializedName("key")
    @Expose
    private String mKey;
    @SerializedName("keyId")
    @Expose
    private String mKeyId;
    /**
     * A string, not a number. Parse it before doing any arithmetic.
     */
    @SerializedName("fileSize")
    @Expose
    private String mFileSize;
    @SerializedName("provider")
    @Expose
    private String mProvider;

    public String getContainer() {
        return mContainer;
    }

    public String getKey() {
        return mKey;
    }

    public String getKeyId() {
        return mKeyId;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public String getProvider() {
        return mProvider;
    }
}
