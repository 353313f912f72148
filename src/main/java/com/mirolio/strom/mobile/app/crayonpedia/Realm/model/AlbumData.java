package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * An album kept offline: id, name and time saved, for queries and sorting, and the Album
 * itself as JSON (its @Expose fields, as the server sends them), which getAlbum reads back.
 */
public class AlbumData extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private Date saveAt;
    private String data;

    public static AlbumData clone(Album album) {
        AlbumData albumData = new AlbumData();
        albumData.id = album.getId();
        albumData.name = album.getName();
        albumData.saveAt = new Date();
        // Only the @Expose fields of Album go into data, so the other Album fields are not stored
        // and do not come back from getAlbum.
        albumData.data = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(album);
        return albumData;
    }

    public Album getAlbum() {
        // Plain Gson reads every field present in the JSON. Gson returns null when data is null.
        return new Gson().fromJson(data, Album.class);
    }
}
