/*
 * Holds a timeline post read by Gson and passed by Parceler. Its content is polymorphic: the
 * "contentType" string picks one of nine typed fields. getContent and setContent both map that
 * string through ModelContract.getCategoryInt to the same case numbers, so the two switches must
 * stay in step. The like flag and the like and comment counts have setters so they can be changed
 * in memory.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;

import java.util.Date;

import org.parceler.Parcel;

/**
 * A timeline post: who shared which content (named by "contentType", held in the field of that
 * type), why, with what caption, and its like and comment counts.
 */
@Parcel
public class Feed extends BaseModel {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("owner")
    @Expose
    Owner mOwner;
    @SerializedName("contentType")
    @Expose
    String mContentType;
    /**
     * How the content is named to users ("Podcast", "Music" ...).
     */
    @SerializedName("userContentType")
    @Expose
    String mUserContentType;
    /**
     * The "" default is kept when the key is absent, so readers of a post without a reason need no
     * null check.
     */
    @SerializedName("reason")
    @Expose
    String mReason = "";
    /**
     * HTML.
     */
    @SerializedName("caption")
    @Expose
    String mCaption = "";
    @SerializedName("createdAt")
    @Expose
    Date mCreatedAt;
    @SerializedName("liked")
    @Expose
    boolean mLiked;
    @SerializedName("likesCount")
    @Expose
    int mLikesCount;
    /**
     * Primitive counts read as 0 when their keys are missing.
     */
    @SerializedName("commentsCount")
    @Expose
    int mCommentsCount;
    /**
     * Of the typed fields from here down, getContent reads only the one that contentType selects.
     */
    @SerializedName("music")
    @Expose
    Music mMusic;
    @SerializedName("artist")
    @Expose
    Artist mArtist;
    @SerializedName("album")
    @Expose
    Album mAlbum;
    @SerializedName("radio")
    @Expose
    Radio mRadio;
    @SerializedName("upload")
    @Expose
    Upload mUpload;
    @SerializedName("playlist")
    @Expose
    Playlist mPlaylist;
    @SerializedName("radioContent")
    @Expose
    RadioContent mRadioContent;
    @SerializedName("video")
    @Expose
    Video mVideo;
    /**
     * Filled when the content type maps to the account case.
     */
    @SerializedName("account")
    @Expose
    Account mAccount;

    public Feed() {
    }

    @Override
    public String getId() {
        return mId;
    }

    public Owner getOwner() {
        return mOwner;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getUserContentType() {
        return mUserContentType;
    }

    public String getReason() {
        return mReason;
    }

    public String getCaption() {
        return mCaption;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public boolean getLiked() {
        return mLiked;
    }

    /**
     * Changes only the flag; likesCount is set separately, so callers update both.
     */
    public void setLiked(boolean liked) {
        mLiked = liked;
    }

    public int getLikesCount() {
        return mLikesCount;
    }

    public void setLikesCount(int likesCount) {
        mLikesCount = likesCount;
    }

    public int getCommentsCount() {
        return mCommentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        mCommentsCount = commentsCount;
    }

    /**
     * The shared content: the field its content type names, null for an unknown type.
     */
    public ModelWithAction getContent() {
        // Reads only the field that matches the type and ignores any other typed field that is
        // also set. For example, a post whose type maps to case 3 returns mAlbum even when mMusic
        // is filled. An unknown type falls to the default branch and gives null.
        switch (ModelContract.getCategoryInt(mContentType)) {
            case 1:
                return mMusic;
            case 2:
                return mArtist;
            case 3:
                return mAlbum;
            case 4:
                return mRadio;
            case 5:
                return mAccount;
            case 6:
                return mUpload;
            case 7:
                return mPlaylist;
            case 8:
                return mRadioContent;
            case 23:
                return mVideo;
            default:
                return null;
        }
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    /**
     * Names the content to post: its type goes to "contentType" and the content to the field of
     * that type.
     */
    public void setContent(ModelWithAction content) {
        // content must not be null, because its type string is read first. Setting a second
        // content leaves the earlier typed field in place, but getContent then reads only the new
        // type's field.
        mContentType = content.getContentTypeString();
        switch (ModelContract.getCategoryInt(mContentType)) {
            // Each cast matches the model whose type string leads to that case.
            case 1: mMusic = (Music) content; break;
            case 2: mArtist = (Artist) content; break;
            case 3: mAlbum = (Album) content; break;
            case 4: mRadio = (Radio) content; break;
            case 5: mAccount = (Account) content; break;
            case 6: mUpload = (Upload) content; break;
            case 7: mPlaylist = (Playlist) content; break;
            case 8: mRadioContent = (RadioContent) content; break;
            case 23: mVideo = (Video) content; break;
            // An unknown type still sets contentType but stores the content nowhere, so getContent
            // then returns null.
            default: break;
        }
    }

    public Music getMusic() {
        return mMusic;
    }

    public Artist getArtist() {
        return mArtist;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    public Radio getRadio() {
        return mRadio;
    }

    public Upload getUpload() {
        return mUpload;
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public RadioContent getRadioContent() {
        return mRadioContent;
    }

    public Video getVideo() {
        return mVideo;
    }
}
