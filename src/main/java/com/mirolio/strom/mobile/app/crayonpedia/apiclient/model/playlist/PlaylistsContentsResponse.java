/*
 * Describes one item in a playlist as decoded from JSON: the playlist it belongs to, the content
 * it points at, and its position and rank data. The content comes in one of three nested objects,
 * music, radioContent or upload, alongside a raw contentType string; the class does not check that
 * these agree. It extends ModelWithAction and answers that base class's image and placeholder
 * queries with fixed values rather than with data from the response.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Images;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaylistsContentsResponse extends ModelWithAction {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("playlistId")
    @Expose
    private String playlistId;
    @SerializedName("contentId")
    @Expose
    private String contentId;
    @SerializedName("contentType")
    @Expose
    private String mContentType;
    @SerializedName("music")
    @Expose
    private Music mMusic;
    @SerializedName("radioContent")
    @Expose
    private RadioContent mRadioContent;
    @SerializedName("upload")
    @Expose
    private Upload mUpload;
    /**
     * order is an Integer, so it stays null when the key is missing. Unboxing it without a check
     * would throw.
     */
    @SerializedName("order")
    @Expose
    private Integer order;
    /**
     * rank and oldRank are primitives, so a missing key reads as 0 rather than null and cannot be
     * told apart from a real rank of 0.
     */
    @SerializedName("rank")
    @Expose
    private int rank;
    @SerializedName("oldRank")
    @Expose
    private int oldRank;
    @SerializedName("rankStatus")
    @Expose
    private String rankStatus;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getOldRank() {
        return oldRank;
    }

    public void setOldRank(int oldRank) {
        this.oldRank = oldRank;
    }

    public String getRankStatus() {
        return rankStatus;
    }

    public void setRankStatus(String rankStatus) {
        this.rankStatus = rankStatus;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * Returns a new, empty Images object on every call instead of images from the nested content.
     * Two calls never give the same object, and any changes made to the result are lost.
     */
    @Override
    public Images getImages() {
        return new Images();
    }

    /**
     * Returns the top-level "id" key, which is kept separate from playlistId and contentId.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Music getMusic() {
        return mMusic;
    }

    public void setMusic(Music music) {
        mMusic = music;
    }

    /**
     * Every item reports an empty placeholder; none is read from the response.
     */
    @Override
    public String getPlaceholder() {
        return "";
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public RadioContent getRadioContent() {
        return mRadioContent;
    }

    public void setRadioContent(RadioContent radioContent) {
        mRadioContent = radioContent;
    }

    public Upload getUpload() {
        return mUpload;
    }

    public void setUpload(Upload upload) {
        mUpload = upload;
    }
}
