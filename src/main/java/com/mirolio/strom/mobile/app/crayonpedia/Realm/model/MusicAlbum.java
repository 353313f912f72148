package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.MusicAlbumRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Links a stored track to the album it was taken offline with; a track belongs to one album, so
 * the track id keys the row.
 */
public class MusicAlbum extends RealmObject implements MusicAlbumRealmProxyInterface {

    /**
     * Saving the same track again under another album cannot add a second row for it.
     */
    @PrimaryKey
    private String musicId;
    private MusicData musicData;
    /**
     * This is a plain id, not a link, so all tracks of an album are found by querying it. Deleting
     * this row does not delete the album row.
     */
    private String albumId;

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * These are accessors for MusicAlbumRealmProxyInterface and must keep the field names.
     */
    @Override public String realmGet$musicId() { return musicId; }
    @Override public MusicData realmGet$musicData() { return musicData; }
    @Override public String realmGet$albumId() { return albumId; }
    @Override public void realmSet$musicId(String value) { musicId = value; }
    @Override public void realmSet$musicData(MusicData value) { musicData = value; }
    @Override public void realmSet$albumId(String value) { albumId = value; }
}
