/*
 * Turns a search response into a SearchResult, where contentType names the kind of item held in
 * dataList. The array is parsed through the Gson context into a list of the matching entity class.
 * topResult is read separately as a DataListModel, whatever the contentType. Every field is
 * optional, and missing or wrongly shaped parts are simply left unset on the result.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.search.SearchResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

public class SearchResultDeserializer implements JsonDeserializer<SearchResult> {
    @Override
    public SearchResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SearchResult searchResult = new SearchResult();
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement typeObj = jsonObject.get("contentType");
        JsonElement topResultObj = jsonObject.get("topResult");
        JsonElement dataListObj = jsonObject.get("dataList");

        // Stays null when contentType is absent or not a primitive, which later skips dataList
        // parsing.
        String contentType = null;
        if (typeObj != null && typeObj.isJsonPrimitive()) {
            contentType = typeObj.getAsString();
            searchResult.setContentType(contentType);
        }

        if (topResultObj != null && topResultObj.isJsonObject()) {
            // Parsing by DataListModel.class yields only what that type declares, whichever entity
            // kind the top result really is.
            DataListModel topResult = context.deserialize(topResultObj, DataListModel.class);
            searchResult.setTopResult(topResult);
        }

        if (dataListObj != null) {
            // Parsing needs both a known content type and an actual array, so a dataList that is
            // an object or a string is silently ignored.
            if (contentType != null && dataListObj.isJsonArray()) {

                // Lower-casing makes "RadioContent" match "radiocontent". The TypeToken subclasses
                // pass the generic element type to Gson, which a plain List.class would lose.
                switch (contentType.toLowerCase()) {
                    case "radio":
                        List<Radio> radioList = context.deserialize(dataListObj, new TypeToken<List<Radio>>() {
                        }.getType());
                        searchResult.setDataList(radioList);
                        break;
                    case "radiocontent":
                        List<RadioContent> radioContentList = context.deserialize(dataListObj, new TypeToken<List<RadioContent>>() {
                        }.getType());
                        searchResult.setDataList(radioContentList);
                        break;
                    case "upload":
                        List<Upload> uploads = context.deserialize(dataListObj, new TypeToken<List<Upload>>() {
                        }.getType());
                        searchResult.setDataList(uploads);
                        break;
                    case "artist":
                        List<Artist> artists = context.deserialize(dataListObj, new TypeToken<List<Artist>>() {
                        }.getType());
                        searchResult.setDataList(artists);
                        break;
                    case "album":
                        List<Album> albums = context.deserialize(dataListObj, new TypeToken<List<Album>>() {
                        }.getType());
                        searchResult.setDataList(albums);
                        break;
                    case "playlist":
                        List<Playlist> playlists = context.deserialize(dataListObj, new TypeToken<List<Playlist>>() {
                        }.getType());
                        searchResult.setDataList(playlists);
                        break;
                    case "music":
                        List<Music> musics = context.deserialize(dataListObj, new TypeToken<List<Music>>() {
                        }.getType());
                        searchResult.setDataList(musics);
                        break;
                    case "account":
                        List<Account> accounts = context.deserialize(dataListObj, new TypeToken<List<Account>>() {
                        }.getType());
                        searchResult.setDataList(accounts);
                        break;
                    // Unknown types only log a warning, and the result keeps its contentType and
                    // topResult but gets no dataList.
                    default:
                        Timber.w("Deserializer for type %s not defined", contentType);
                }
            }
        }

        return searchResult;
    }
}
