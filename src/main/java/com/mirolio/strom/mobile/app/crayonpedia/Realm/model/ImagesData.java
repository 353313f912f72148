/*
 * Holds an entity's image sizes and cover images for the offline database.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.ImagesDataRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Stored copy of an entity's Images. The field names are the JSON names of Images, so the
 * owning model converts both ways through Gson.
 */
public class ImagesData extends RealmObject implements ImagesDataRealmProxyInterface {

    private String image64;
    private String image150;
    private String image300;
    private String image640;
    private String imagew640;
    /**
     * A link to a separate CoverImagesData object, which has no primary key of its own.
     */
    private CoverImagesData coverImages;

    /**
     * The realmGet$/realmSet$ pairs implement ImagesDataRealmProxyInterface by reading and writing
     * the fields directly. Realm's generated proxy subclass overrides them to reach the database
     * row for managed objects.
     */
    @Override public String realmGet$image64() { return image64; }
    @Override public String realmGet$image150() { return image150; }
    @Override public String realmGet$image300() { return image300; }
    @Override public String realmGet$image640() { return image640; }
    @Override public String realmGet$imagew640() { return imagew640; }
    @Override public CoverImagesData realmGet$coverImages() { return coverImages; }
    @Override public void realmSet$image64(String value) { image64 = value; }
    @Override public void realmSet$image150(String value) { image150 = value; }
    @Override public void realmSet$image300(String value) { image300 = value; }
    @Override public void realmSet$image640(String value) { image640 = value; }
    @Override public void realmSet$imagew640(String value) { imagew640 = value; }
    @Override public void realmSet$coverImages(CoverImagesData value) { coverImages = value; }
}
