package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Marks a content, by id and content type, as taken offline.
 */
public class OfflineData extends RealmObject {

    /**
     * Keyed by id alone, so contentType takes no part in uniqueness.
     */
    @PrimaryKey
    private String id;
    private String contentType;

    public void setId(String id) {
        this.id = id;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
