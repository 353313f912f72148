package com.mirolio.strom.mobile.app.crayonpedia.series.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;

/**
 * A podcast in the list of a series being made: what its row shows, taken from the upload.
 */
public class PodcastCreateModel {

    private String mId;
    private String mTitle;
    private String mImageUrl;
    private long mDuration;
    /**
     * The upload's audio; null for an upload without one, which then offers no edit.
     */
    private String mAudioFile;

    /**
     * The row's values are read from the upload once; later changes to the upload do not show
     * here.
     */
    public PodcastCreateModel(Upload upload) {
        mId = upload.getId();
        mTitle = upload.getName();
        // The upload must carry images: a null getImages() throws here. The row uses the 300 size.
        mImageUrl = upload.getImages().getImage300();
        mDuration = upload.getDuration();
        mAudioFile = upload.getAudio();
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * In seconds.
     */
    public long getDuration() {
        return mDuration;
    }

    public String getAudioFile() {
        return mAudioFile;
    }
}
