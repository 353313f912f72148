/*
 * Holds one favorite entry for a music item, as decoded from JSON: string fields for the entry
 * itself and a nested Music object under the "music" key. Unlike the album and playlist variants
 * in this package, this class extends nothing, so it cannot be handed to code that takes a
 * BaseModel. Its getId is an ordinary getter rather than an override. Timestamps stay as unparsed
 * strings.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.favorites;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoritesMusicResponse {

    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("accountId")
    @Expose
    private String mAccountId;
    @SerializedName("contentId")
    @Expose
    private String mContentId;
    @SerializedName("createdAt")
    @Expose
    private String mCreatedAt;
    @SerializedName("updatedAt")
    @Expose
    private String mUpdatedAt;
    @SerializedName("type")
    @Expose
    private String mType;
    /**
     * Null when the response has no "music" key; no accessor fills in a default.
     */
    @SerializedName("music")
    @Expose
    private Music mMusic;

    /**
     * Returns the top-level "id" key, which is kept separate from contentId.
     */
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Music getMusic() {
        return mMusic;
    }

    public void setMusic(Music music) {
        mMusic = music;
    }

}
