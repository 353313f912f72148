package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A playlist kept offline: id, name and time saved, for queries and sorting, and the Playlist
 * itself as JSON (its @Expose fields, as the server sends them), which getPlaylist reads back.
 */
public class PlaylistData extends RealmObject {

    /**
     * The same playlist id can only have one stored row.
     */
    @PrimaryKey
    private String id;
    private String name;
    private Date saveAt;
    private String data;

    public static PlaylistData clone(Playlist playlist) {
        PlaylistData playlistData = new PlaylistData();
        playlistData.id = playlist.getId();
        playlistData.name = playlist.getName();
        playlistData.saveAt = new Date();
        // Only Playlist's @Expose fields are stored, so its other fields come back unset from
        // getPlaylist.
        playlistData.data = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(playlist);
        return playlistData;
    }

    public Playlist getPlaylist() {
        // Plain Gson reads back whatever the stored JSON holds. Gson returns null when data is
        // null.
        return new Gson().fromJson(data, Playlist.class);
    }
}
