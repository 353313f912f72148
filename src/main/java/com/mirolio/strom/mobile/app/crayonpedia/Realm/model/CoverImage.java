package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A cover stored as JPEG bytes under the id of what it belongs to (album id, or video id).
 */
public class CoverImage extends RealmObject {

    /**
     * Sharing the owner's id gives one cover per album, which the album's tracks all read through
     * that id.
     */
    @PrimaryKey
    private String id;
    /**
     * The whole image is one binary field, which Realm caps at 16 MB.
     */
    private byte[] cover;

    public void setId(String id) {
        this.id = id;
    }

    public byte[] getCover() {
        return cover;
    }

    public void setCover(byte[] cover) {
        this.cover = cover;
    }
}
