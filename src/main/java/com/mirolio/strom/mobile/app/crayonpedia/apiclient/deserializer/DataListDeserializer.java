/*
 * Turns one page of a list answer into a DataListModel<Object>. It copies the paging fields that
 * are JSON primitives and attaches an empty list before any early return. That list is filled only
 * when "contentType" is a primitive, "dataList" is an array, and getElementClass knows the type.
 * The elements are parsed through the Gson context, so any adapter registered for the element
 * class, such as the Video deserializer, is applied to each item.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer;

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
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Gson deserializer for a DataListModel page; the element class of "dataList" is chosen from
 * "contentType" (matched case-insensitively). An unknown type or a missing list gives an empty
 * list, so callers can always read its size.
 */
public class DataListDeserializer implements JsonDeserializer<DataListModel> {
    @Override
    public DataListModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DataListModel<Object> dataListModel = new DataListModel<>();
        // getAsJsonObject throws IllegalStateException when the JSON is an array, a primitive or
        // JSON null.
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement hasNextObj = jsonObject.get("hasNext");
        // A missing or non-primitive value, such as an object or JSON null, leaves the model's
        // default. A numeric string like "5" still parses for count, but a non-numeric one throws
        // NumberFormatException.
        if (hasNextObj != null && hasNextObj.isJsonPrimitive()) dataListModel.setHasNext(hasNextObj.getAsBoolean());
        JsonElement countObj = jsonObject.get("count");
        if (countObj != null && countObj.isJsonPrimitive()) dataListModel.setCount(countObj.getAsInt());
        JsonElement totalCountObj = jsonObject.get("totalCount");
        if (totalCountObj != null && totalCountObj.isJsonPrimitive()) dataListModel.setTotalCount(totalCountObj.getAsInt());

        // The list is set before any early return, so every path returns a model with a non-null,
        // possibly empty list.
        List<Object> dataList = new ArrayList<>();
        dataListModel.setDataList(dataList);

        JsonElement typeObj = jsonObject.get("contentType");
        // With no usable "contentType", both the content type and the list stay empty, even when
        // "dataList" is present.
        if (typeObj == null || !typeObj.isJsonPrimitive()) return dataListModel;
        String contentType = typeObj.getAsString();
        // The type is stored before "dataList" is checked, so a page without a list still reports
        // its type.
        dataListModel.setContentType(contentType);

        JsonElement dataListObj = jsonObject.get("dataList");
        if (dataListObj == null || !dataListObj.isJsonArray()) return dataListModel;

        // Matching is done on the lowercased string, so "RadioContent" becomes "radiocontent" and
        // selects RadioContent.class.
        Class<?> elementClass = getElementClass(contentType);
        if (elementClass == null) {
            Timber.w("Deserializer for type %s not defined", contentType);
            return dataListModel;
        }
        // getParameterized builds the type List<elementClass>, so each item goes through the
        // adapter for that class. For example, "video" is read as a List<Video> through
        // VideoDeserializer.
        List<?> items = context.deserialize(dataListObj, TypeToken.getParameterized(List.class, elementClass).getType());
        // Items are added to the list already attached to the model, not set as a new list.
        dataList.addAll(items);
        return dataListModel;
    }

    /**
     * The model class of one "contentType", or null for a type no list carries.
     */
    private static Class<?> getElementClass(String contentType) {
        switch (contentType.toLowerCase()) {
            case "music":
                return Music.class;
            case "artist":
                return Artist.class;
            case "album":
                return Album.class;
            case "radio":
                return Radio.class;
            case "account":
                return Account.class;
            case "upload":
                return Upload.class;
            case "playlist":
                return Playlist.class;
            case "radiocontent":
                return RadioContent.class;
            case "video":
                return Video.class;
            case "document":
                return Document.class;
            case "ttx":
                return TtxModel.class;
            case "feed":
                return Feed.class;
            case "comment":
            // "comment" and "reply" lists share the Comment model.
            case "reply":
                return Comment.class;
            default:
                // Any other string, including one ModelContract also does not list, falls back to
                // null, which the caller logs and answers with an empty list.
                return null;
        }
    }
}
