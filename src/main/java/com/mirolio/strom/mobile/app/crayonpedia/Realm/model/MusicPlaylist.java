/*
 * Holds one offline playlist entry. getPCR turns it back into the PlaylistsContentsResponse the
 * screens read, rebuilding the linked content's model from the stored row each time it is called.
 * The setters fill a new row before it is stored. The realmGet$/realmSet$ pairs implement
 * MusicPlaylistRealmProxyInterface, which Realm's generated proxy overrides for managed rows.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;

import io.realm.MusicPlaylistRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One entry of a playlist taken offline, keyed by the entry id. Only the link that matches
 * contentType (musicData, uploadedData or radioContent) is set.
 */
public class MusicPlaylist extends RealmObject implements MusicPlaylistRealmProxyInterface {

    /**
     * The entry's own id, not the content's. The same track in two playlists gives two rows that
     * both link one MusicData.
     */
    @PrimaryKey
    private String id;
    private String contentId;
    private MusicData musicData;
    private RadioContentData radioContent;
    private UploadedData uploadedData;
    private String playlistId;
    /**
     * Kept as the string the server sent and copied unchanged into getPCR's result. Only the set
     * link decides which content comes back.
     */
    private String contentType;
    /**
     * Copied into getPCR's result as it is, so callers sorting the offline entries can use it.
     */
    private int order;

    /**
     * Rebuilds the playlist entry as the server sends it, with the stored content.
     */
    public PlaylistsContentsResponse getPCR() {
        // A new response object on every call; changing it never writes back to the stored row.
        PlaylistsContentsResponse response = new PlaylistsContentsResponse();
        response.setId(id);
        response.setPlaylistId(playlistId);
        response.setContentId(contentId);
        response.setContentType(contentType);
        response.setOrder(order);
        // Each link is checked on its own, so a row with more than one link set would fill each
        // matching field of the response.
        if (musicData != null) {
            // getMusic rebuilds the Music through Gson on every call, album included.
            response.setMusic(musicData.getMusic());
        }
        if (uploadedData != null) {
            response.setUpload(uploadedData.getUpload());
        }
        if (radioContent != null) {
            // getRadioCintent is RadioContentData's converter back to the server model.
            response.setRadioContent(radioContent.getRadioCintent());
        }
        return response;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public void setRadioContent(RadioContentData radioContent) {
        this.radioContent = radioContent;
    }

    public void setUploadedData(UploadedData uploadedData) {
        this.uploadedData = uploadedData;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override public String realmGet$id() { return id; }
    @Override public String realmGet$contentId() { return contentId; }
    @Override public MusicData realmGet$musicData() { return musicData; }
    @Override public RadioContentData realmGet$radioContent() { return radioContent; }
    @Override public UploadedData realmGet$uploadedData() { return uploadedData; }
    @Override public String realmGet$playlistId() { return playlistId; }
    @Override public String realmGet$contentType() { return contentType; }
    @Override public int realmGet$order() { return order; }
    @Override public void realmSet$id(String value) { id = value; }
    @Override public void realmSet$contentId(String value) { contentId = value; }
    @Override public void realmSet$musicData(MusicData value) { musicData = value; }
    @Override public void realmSet$radioContent(RadioContentData value) { radioContent = value; }
    @Override public void realmSet$uploadedData(UploadedData value) { uploadedData = value; }
    @Override public void realmSet$playlistId(String value) { playlistId = value; }
    @Override public void realmSet$contentType(String value) { contentType = value; }
    @Override public void realmSet$order(int value) { order = value; }
}
