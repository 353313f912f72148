/*
 * Describes what one queued download needs, built from a Music, an Upload, a RadioContent or a
 * Video. The private constructor takes content type and id from ModelWithAction. Each public one
 * then passes the file to fetch, the cover id and the cover URL, and keeps the name and the source
 * model. The getters are read-only; no field changes after construction.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;

/**
 * One item waiting in the download queue (not stored): what to fetch, where its cover comes from
 * and the cover's id, which is the album id for audio and the video's own id for a video, as the
 * offline rows read it. Exactly one of the four models is set.
 */
public class QueueData {

    private String contentType;
    private String contentId;
    private String name;
    /**
     * For a video this holds the video URL, not audio.
     */
    private String audio;
    /**
     * Two tracks of one album share this id, so they share one stored cover.
     */
    private String imgId;
    /**
     * null for a track without an album; the other three always read getImage300 from the model's
     * images.
     */
    private String imageUrl;
    private Music music;
    private Upload uploaded;
    private RadioContent radioContent;
    private Video video;

    private QueueData(ModelWithAction model, String audio, String imgId, String imageUrl) {
        this.contentType = model.getContentTypeString();
        this.contentId = model.getId();
        this.audio = audio;
        this.imgId = imgId;
        this.imageUrl = imageUrl;
    }

    public QueueData(Music music) {
        // A track's cover is its album's large cover, taken only when the album object is present;
        // the cover id is the album id in any case.
        this(music, music.getAudio(), music.getAlbumId(),
                music.getAlbum() == null ? null : music.getAlbum().getCoverImageLarge());
        this.name = music.getName();
        this.music = music;
    }

    public QueueData(Upload upload) {
        this(upload, upload.getAudio(), upload.getAlbumId(), upload.getImages().getImage300());
        this.name = upload.getName();
        this.uploaded = upload;
    }

    public QueueData(RadioContent radioContent) {
        this(radioContent, radioContent.getAudio(), radioContent.getAlbumId(),
                radioContent.getImages().getImage300());
        this.name = radioContent.getName();
        this.radioContent = radioContent;
    }

    public QueueData(Video video) {
        // A video has no album, so its own id names its cover and its video URL fills the audio
        // field.
        this(video, video.getVideoUrl(), video.getId(), video.getImages().getImage300());
        this.name = video.getName();
        this.video = video;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getAudio() {
        return audio;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Music getMusic() {
        return music;
    }

    public Upload getUploaded() {
        return uploaded;
    }

    public RadioContent getRadioContent() {
        return radioContent;
    }

    public Video getVideo() {
        return video;
    }
}
