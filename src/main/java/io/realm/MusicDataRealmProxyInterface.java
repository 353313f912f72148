/*
 * Declares matching realmGet$ and realmSet$ accessors for a music record's fields. These cover
 * plain strings, an album link, a list of artists, an images link, a float duration and a save
 * timestamp. Every getter has a setter of the same type.
 */
package io.realm;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.AlbumData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.ArtistData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.ImagesData;

import java.util.Date;

public interface MusicDataRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$name();
    public String realmGet$artist();
    public AlbumData realmGet$album();
    /**
     * Artists are held as a RealmList of ArtistData, so this pair reads and replaces a whole list,
     * not a single object.
     */
    public RealmList<ArtistData> realmGet$artists();
    public String realmGet$audio();
    public String realmGet$lyric();
    public String realmGet$genre();
    /**
     * Duration is a primitive float, so it cannot be null, unlike the string and object fields.
     */
    public float realmGet$duration();
    public ImagesData realmGet$images();
    /**
     * The save time is a java.util.Date object, so this pair can hold null.
     */
    public Date realmGet$saveAt();
    public String realmGet$source();
    public String realmGet$accountId();
    public void realmSet$id(String value);
    public void realmSet$name(String value);
    public void realmSet$artist(String value);
    public void realmSet$album(AlbumData value);
    public void realmSet$artists(RealmList<ArtistData> value);
    public void realmSet$audio(String value);
    public void realmSet$lyric(String value);
    public void realmSet$genre(String value);
    public void realmSet$duration(float value);
    public void realmSet$images(ImagesData value);
    public void realmSet$saveAt(Date value);
    public void realmSet$source(String value);
    public void realmSet$accountId(String value);
}
