package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored artist of a track, named like the Artist JSON so Gson fills it; one row per artist id.
 */
public class ArtistData extends RealmObject {

    /**
     * Realm allows only one row per primary key value, so an artist id is stored once.
     */
    @PrimaryKey
    private String id;
    private String name;
}
