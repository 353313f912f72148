package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A track's audio bytes kept in the database, with whether the whole file arrived.
 */
public class MusicFile extends RealmObject {

    @PrimaryKey
    private String id;
    private byte[] data;
    private boolean complite;

    public void setId(String id) {
        this.id = id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setComplite(boolean complite) {
        this.complite = complite;
    }
}
