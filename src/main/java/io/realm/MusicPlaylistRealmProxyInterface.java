/*
 * Declares matching getter and setter pairs for one playlist entry. It has an id, a content id, a
 * playlist id, a content type string, an integer order and three object links.
 */
package io.realm;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.RadioContentData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.UploadedData;

public interface MusicPlaylistRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$contentId();
    /**
     * There are three separate link pairs, one each for MusicData, RadioContentData and
     * UploadedData.
     */
    public MusicData realmGet$musicData();
    public RadioContentData realmGet$radioContent();
    public UploadedData realmGet$uploadedData();
    public String realmGet$playlistId();
    public String realmGet$contentType();
    /**
     * Order is a primitive int, so it always holds a number and is never null.
     */
    public int realmGet$order();
    public void realmSet$id(String value);
    public void realmSet$contentId(String value);
    public void realmSet$musicData(MusicData value);
    public void realmSet$radioContent(RadioContentData value);
    public void realmSet$uploadedData(UploadedData value);
    public void realmSet$playlistId(String value);
    public void realmSet$contentType(String value);
    public void realmSet$order(int value);
}
