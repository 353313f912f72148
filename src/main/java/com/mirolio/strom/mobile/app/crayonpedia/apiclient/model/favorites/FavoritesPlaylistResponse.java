/*
 * Holds one favorite entry for a playlist, as Gson decodes it from JSON: string fields describe
 * the entry, and a nested Playlist object comes from the "playlist" key. It extends BaseModel, as
 * the album variant does, and its accessors neither validate nor convert anything. Timestamps are
 * kept exactly as the response sends them.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.favorites;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoritesPlaylistResponse extends BaseModel {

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
     * Left null if the response omits "playlist"; there is no fallback object.
     */
    @SerializedName("playlist")
    @Expose
    private Playlist mPlaylist;

    /**
     * Answers BaseModel's id query with the favorite entry's own "id" value, not with contentId or
     * an id from the nested playlist. This matters to any code that keys or compares items through
     * BaseModel.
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

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public void setPlaylist(Playlist playlist) {
        mPlaylist = playlist;
    }

}
