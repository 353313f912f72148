/*
 * Declares paired realmGet$ and realmSet$ accessors for an image record: five string fields at
 * different sizes, plus one object link.
 */
package io.realm;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.CoverImagesData;

public interface ImagesDataRealmProxyInterface {
    public String realmGet$image64();
    public String realmGet$image150();
    public String realmGet$image300();
    public String realmGet$image640();
    public String realmGet$imagew640();
    /**
     * Unlike the five string accessors, this pair reads and writes a CoverImagesData object rather
     * than a string.
     */
    public CoverImagesData realmGet$coverImages();
    public void realmSet$image64(String value);
    public void realmSet$image150(String value);
    public void realmSet$image300(String value);
    public void realmSet$image640(String value);
    public void realmSet$imagew640(String value);
    public void realmSet$coverImages(CoverImagesData value);
}
