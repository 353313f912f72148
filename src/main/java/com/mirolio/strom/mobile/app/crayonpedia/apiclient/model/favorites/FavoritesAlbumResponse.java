/*
 * Holds one favorite entry for an album, as Gson decodes it from a JSON object: the entry's own
 * fields are plain strings, and the album arrives as a nested Album object. The getters and
 * setters only read and write the fields, with no checks or conversion. The createdAt and
 * updatedAt values therefore stay as the raw strings from the response, and callers must parse
 * them themselves.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.favorites;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoritesAlbumResponse extends BaseModel {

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
     * Stays null when the response has no "album" key, so callers must check it before using the
     * album.
     */
    @SerializedName("album")
    @Expose
    private Album mAlbum;


    /**
     * Overrides the BaseModel id with the top-level "id" key. Code that works through BaseModel
     * therefore gets the favorite entry's id, not contentId and not any id inside the nested
     * album.
     */
    @Override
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

    public Album getAlbum() {
        return mAlbum;
    }

    public void setAlbum(Album album) {
        mAlbum = album;
    }

}
