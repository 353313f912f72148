package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.RealmObject;

/**
 * Stored copy of Images.getCoverImages(), named like its JSON so Gson fills it.
 */
public class CoverImagesData extends RealmObject {

    /**
     * There is no primary key, so each stored ImagesData has its own row of this.
     */
    private String coverImage640;
    private String placeholder;
}
