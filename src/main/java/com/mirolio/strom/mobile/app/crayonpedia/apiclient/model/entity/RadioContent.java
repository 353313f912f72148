/*
 * Maps a radio's recorded show or podcast into a Parceler-wrapped playable model whose media URL
 * is the audio field. Its radio id comes from radioId when present, else from the embedded radio,
 * and the display lines use the embedded radio's name.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

/**
 * A recorded show or podcast of a radio. Lines: title, radio name.
 */
@Parcel
public class RadioContent extends PlayableModel {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("name")
    @Expose
    String mName;
    /**
     * The article that goes with the content (HTML).
     */
    @SerializedName("info")
    @Expose
    String mInfo;
    @SerializedName("radioId")
    @Expose
    String mRadioId;
    @SerializedName("radio")
    @Expose
    Radio mRadio;
    @SerializedName("audio")
    @Expose
    String mAudio;
    /**
     * Seconds.
     */
    @SerializedName("duration")
    @Expose
    int mDuration;
    @SerializedName("createdAt")
    @Expose
    Date mCreatedAt;

    public RadioContent() {
        // Passes 8 to the playable base constructor; Playlist.play keeps entries of category 8
        // through getRadioContent.
        super(8);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "radioContent";
    }

    public String getName() {
        return mName;
    }

    public String getInfo() {
        return mInfo;
    }

    @Override
    public String getRadioId() {
        // Prefers the flat radioId and reads the embedded radio's id only when radioId is null and
        // a radio is present. For example, radioId null and a radio with id "r1" give "r1"; with
        // neither, the result is null.
        return mRadioId != null || mRadio == null ? mRadioId : mRadio.getId();
    }

    public Radio getRadio() {
        return mRadio;
    }

    public String getAudio() {
        return mAudio;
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
    public List<CharSequence> getLines() {
        return lines(mName, mRadio == null ? "" : mRadio.getName());
    }
}
