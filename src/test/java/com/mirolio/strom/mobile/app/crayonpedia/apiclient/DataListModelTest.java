/*
 * Feeds the app's Gson a list body for each known contentType and checks that the items come out
 * as the class mapped to that type, with the paging fields read as well. A second test checks that
 * an unknown type yields an empty list with hasNext still read.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's Gson reads a list's items into the class its contentType names. */
public class DataListModelTest {

    @Test
    public void eachContentTypeIsReadIntoItsClass() {
        // The LinkedHashMap keeps insertion order, so the types are tried in the order listed;
        // both "comment" and "reply" map to Comment.
        Map<String, Class<?>> types = new LinkedHashMap<>();
        types.put("music", Music.class);
        types.put("artist", Artist.class);
        types.put("album", Album.class);
        types.put("radio", Radio.class);
        types.put("account", Account.class);
        types.put("upload", Upload.class);
        types.put("playlist", Playlist.class);
        types.put("radioContent", RadioContent.class);
        types.put("video", Video.class);
        types.put("document", Document.class);
        types.put("ttx", TtxModel.class);
        types.put("feed", Feed.class);
        types.put("comment", Comment.class);
        types.put("reply", Comment.class);
        for (Map.Entry<String, Class<?>> type : types.entrySet()) {
            // Every type gets the same body: two items, one with an owner object and ownerType
            // Account, one with only ownerType Radio, so each type's reading must cope with both
            // shapes. count 2 and totalCount 5 differ, so reading one into the other would show.
            String json = "{\"contentType\": \"" + type.getKey() + "\", \"hasNext\": true, \"count\": 2, \"totalCount\": 5,"
                    + " \"dataList\": [{\"id\": \"a\", \"ownerType\": \"Account\", \"owner\": {\"id\": \"acc\"}}, {\"id\": \"b\", \"ownerType\": \"Radio\"}]}";
            // DataListModel.class is passed raw, with no item type, so the item class can only
            // come from the contentType field as read by what the app's Gson has registered.
            DataListModel<?> list = ServiceGenerator.getGson().fromJson(json, DataListModel.class);
            assertEquals(type.getKey(), 2, list.getDataList().size());
            // assertSame on the class asks for exactly the mapped class, not a subclass.
            assertSame(type.getKey(), type.getValue(), list.getDataList().get(0).getClass());
            assertTrue(list.getHasNext());
            assertEquals(5, list.getTotalCount());
            Object first = list.getDataList().get(0);
            // The id is checked only on BaseModel items, since the mapped classes are not all
            // known to have getId.
            if (first instanceof BaseModel) assertEquals(type.getKey(), "a", ((BaseModel) first).getId());
        }
    }

    @Test
    public void anUnknownTypeGivesAnEmptyList() {
        DataListModel<?> list = ServiceGenerator.getGson().fromJson(
                "{\"contentType\": \"hologram\", \"hasNext\": false, \"dataList\": [{\"id\": \"a\"}]}", DataListModel.class);
        // The item of an unknown type is dropped rather than read as some default class.
        assertTrue(list.getDataList().isEmpty());
        assertFalse(list.getHasNext());
    }
}
