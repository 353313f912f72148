/*
 * Maps a user's podcast upload into a Parceler-wrapped playable model that plays its audio field
 * and credits its owner. Setters for name, caption, audio and cover art let the same class carry
 * the fields of an upload being created or edited.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

/**
 * A podcast episode uploaded by a user. Lines: title, uploader's name.
 */
@Parcel
public class Upload extends PlayableModel {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("caption")
    @Expose
    String mCaption;
    @SerializedName("owner")
    @Expose
    Owner mOwner;
    @SerializedName("audio")
    @Expose
    String mAudio;
    /**
     * Path of an uploaded cover, sent when the upload is created or edited.
     */
    @SerializedName("coverArt")
    @Expose
    String mCoverArt;
    /**
     * Seconds.
     */
    @SerializedName("duration")
    @Expose
    int mDuration;
    @SerializedName("createdAt")
    @Expose
    Date mCreatedAt;

    public Upload() {
        // Passes 6 to the playable base constructor; Playlist.play keeps entries of category 6
        // through getUpload.
        super(6);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "upload";
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    /**
     * Write-only here: no getter returns the cover path.
     */
    public void setCoverArt(String coverArt) {
        mCoverArt = coverArt;
    }

    public Owner getOwner() {
        return mOwner;
    }

    public String getAudio() {
        return mAudio;
    }

    public void setAudio(String audio) {
        mAudio = audio;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    @Override
    public String getMediaUrl() {
        return mAudio;
    }

    @Override
    public String getArtistId() {
        // The owner counts as the artist; with no owner, the artist id is null, not empty.
        return mOwner == null ? null : mOwner.getId();
    }

    @Override
    public List<CharSequence> getLines() {
        // The second line is the owner's full name, or empty when no owner was sent.
        return lines(mName, mOwner == null ? "" : mOwner.getFullName());
    }
}
