package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A home menu icon stored as PNG bytes under the menu's icon id.
 */
public class ImageMenu extends RealmObject {

    /**
     * Keyed by icon id, so each menu icon has exactly one stored image.
     */
    @PrimaryKey
    private String id;
    /**
     * Realm caps a binary field at 16 MB.
     */
    private byte[] data;

    public void setId(String id) {
        this.id = id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
