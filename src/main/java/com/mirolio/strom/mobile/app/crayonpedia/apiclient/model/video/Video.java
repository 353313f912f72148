package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * A video posted by an account or a radio. The owner's class is told by "ownerType", so Gson
 * reads the owner through VideoDeserializer. Lines: title, owner, caption.
 */
@Parcel
public class Video extends VideoModel {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("caption")
    @Expose
    String mCaption;
    /**
     * Seconds.
     */
    @SerializedName("duration")
    @Expose
    int mDuration;
    /**
     * VIDEO_OWNER_ACCOUNT or VIDEO_OWNER_RADIO.
     */
    @SerializedName("ownerType")
    @Expose
    String mOwnerType;
    /**
     * Parceler goes through the converter because the field's declared type does not say whether
     * the owner is an Account or a Radio.
     */
    @SerializedName("owner")
    @Expose
    @ParcelPropertyConverter(ModelWithAction.Converter.class)
    ModelWithAction mOwner;
    @SerializedName("video")
    @Expose
    PlayableVideo mVideo;
    @SerializedName("createdAt")
    @Expose
    Date mCreatedAt;

    public Video() {
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "video";
    }

    public String getName() {
        return mName;
    }

    public String getCaption() {
        return mCaption;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getOwnerType() {
        return mOwnerType;
    }

    /**
     * An Account or a Radio.
     */
    public ModelWithAction getOwner() {
        return mOwner;
    }

    public void setOwner(ModelWithAction owner) {
        mOwner = owner;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * The HLS stream when there is one, else the raw file.
     */
    @Override
    public String getVideoUrl() {
        // Without a video object there is no URL at all, and null is returned rather than an empty
        // string.
        if (mVideo == null) return null;
        // An empty HLS string counts as no stream, so the raw file is used; the raw URL may itself
        // be null.
        return mVideo.getHls() != null && !mVideo.getHls().isEmpty() ? mVideo.getHls() : mVideo.getRaw();
    }

    @Override
    public List<CharSequence> getLines() {
        // Without an owner the middle line is an empty string, so title and caption keep their
        // places. An owner whose line list is empty makes get(0) throw.
        return lines(mName, mOwner == null ? "" : mOwner.getLines().get(0), mCaption);
    }

    @Override
    public void onClick(BaseActivity activity) {
        activity.PlayVideo(this);
    }
}
