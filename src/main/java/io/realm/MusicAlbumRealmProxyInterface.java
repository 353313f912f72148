/*
 * Declares getter and setter pairs for three fields: a music id string, a linked MusicData object,
 * and an album id string.
 */
package io.realm;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicData;

public interface MusicAlbumRealmProxyInterface {
    public String realmGet$musicId();
    public MusicData realmGet$musicData();
    public String realmGet$albumId();
    public void realmSet$musicId(String value);
    public void realmSet$musicData(MusicData value);
    public void realmSet$albumId(String value);
}
