/*
 * Converts between the server's Music and a storable row. Both directions go through a Gson
 * JsonObject in which album, artist and saveAt are handled by hand. The realmGet$/realmSet$ pairs
 * implement MusicDataRealmProxyInterface, which Realm's generated proxy overrides for managed
 * rows.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.realm.MusicDataRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A track kept for offline play. Except for album, artist and saveAt, the fields carry the JSON
 * names of Music, so cloneMusic and getMusic convert through Gson (only the @Expose fields, as
 * the server sends them); the album is kept whole in AlbumData.
 */
public class MusicData extends RealmObject implements MusicDataRealmProxyInterface {

    @PrimaryKey
    private String id;
    private String name;
    /**
     * The artists as one display line (Music.getArtistFormatted).
     */
    private String artist;
    private AlbumData album;
    /**
     * Filled by Gson from Music's JSON array of the same name, unlike artist.
     */
    private RealmList<ArtistData> artists;
    private String audio;
    private String lyric;
    private String genre;
    private float duration;
    private ImagesData images;
    /**
     * When the track was stored; the offline list shows the newest first.
     */
    private Date saveAt;
    private String source;
    private String accountId;

    public static MusicData cloneMusic(Music music) {
        Gson gson = new Gson();
        JsonObject json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJsonTree(music).getAsJsonObject();
        // Music's values for these keys are set by hand below, so they are removed to keep Gson
        // from mapping them onto MusicData's fields.
        json.remove("album");
        json.remove("artist");
        json.remove("saveAt");
        // Plain Gson here, because MusicData's own fields carry no @Expose and the filtering
        // builder would skip them all.
        MusicData musicData = gson.fromJson(json, MusicData.class);
        // A track without an album stores a null album instead of an empty AlbumData.
        musicData.album = music.getAlbum() == null ? null : AlbumData.clone(music.getAlbum());
        // The formatted artist line and the time stored have no counterpart the JSON could fill.
        musicData.artist = music.getArtistFormatted();
        musicData.saveAt = new Date();
        return musicData;
    }

    public Music getMusic() {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(this).getAsJsonObject();
        // The AlbumData tree has AlbumData's own shape, not Album's, so it is replaced by the
        // Album read back from its JSON. artist and saveAt are dropped, so Music gets no values
        // from them.
        json.remove("artist");
        json.remove("saveAt");
        json.remove("album");
        if (album != null) {
            json.add("album", gson.toJsonTree(album.getAlbum()));
        }
        return gson.fromJson(json, Music.class);
    }

    @Override public String realmGet$id() { return id; }
    @Override public String realmGet$name() { return name; }
    @Override public String realmGet$artist() { return artist; }
    @Override public AlbumData realmGet$album() { return album; }
    @Override public RealmList<ArtistData> realmGet$artists() { return artists; }
    @Override public String realmGet$audio() { return audio; }
    @Override public String realmGet$lyric() { return lyric; }
    @Override public String realmGet$genre() { return genre; }
    @Override public float realmGet$duration() { return duration; }
    @Override public ImagesData realmGet$images() { return images; }
    @Override public Date realmGet$saveAt() { return saveAt; }
    @Override public String realmGet$source() { return source; }
    @Override public String realmGet$accountId() { return accountId; }
    @Override public void realmSet$id(String value) { id = value; }
    @Override public void realmSet$name(String value) { name = value; }
    @Override public void realmSet$artist(String value) { artist = value; }
    @Override public void realmSet$album(AlbumData value) { album = value; }
    @Override public void realmSet$artists(RealmList<ArtistData> value) { artists = value; }
    @Override public void realmSet$audio(String value) { audio = value; }
    @Override public void realmSet$lyric(String value) { lyric = value; }
    @Override public void realmSet$genre(String value) { genre = value; }
    @Override public void realmSet$duration(float value) { duration = value; }
    @Override public void realmSet$images(ImagesData value) { images = value; }
    @Override public void realmSet$saveAt(Date value) { saveAt = value; }
    @Override public void realmSet$source(String value) { source = value; }
    @Override public void realmSet$accountId(String value) { accountId = value; }
}
