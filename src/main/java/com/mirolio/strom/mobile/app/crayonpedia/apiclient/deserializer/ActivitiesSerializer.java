/*
 * Turns a paged user-activity JSON response into a UserActivities object. The paging counters and
 * date range are copied from the top-level object. Each entry of the "data" array then becomes a
 * UserActivitiesData, and its "content" is handed back to the Gson context as a concrete entity
 * class chosen from the entry's contentType. Entries that are not objects, lack a primitive
 * contentType or lack a content object are dropped, so the result can hold fewer items than
 * "count".
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics.UserActivities;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics.UserActivitiesData;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class ActivitiesSerializer implements JsonDeserializer<UserActivities> {
    @Override
    public UserActivities deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UserActivities res = new UserActivities();
        JsonObject jObj = json.getAsJsonObject();

        // These top-level keys are required: JsonObject.get returns null for a missing key, so
        // getAsInt or getAsString then throws a NullPointerException and the whole response fails.
        res.setCount(jObj.get("count").getAsInt());
        res.setHasNext(jObj.get("hasNext").getAsBoolean());
        res.setTotalCount(jObj.get("totalCount").getAsInt());
        // Dates are parsed as ISO 8601 by Joda's DateTime.parse and converted to java.util.Date,
        // which keeps the instant but drops the parsed offset.
        res.setStartDate(DateTime.parse(jObj.get("startDate").getAsString()).toDate());
        res.setEndDate(DateTime.parse(jObj.get("endDate").getAsString()).toDate());

        JsonElement dataObj = jObj.get("data");

        // A missing or non-array data field leaves the result with no entries rather than failing.
        if (dataObj != null && dataObj.isJsonArray()) {
            JsonArray jsonDataArray = dataObj.getAsJsonArray();
            for (JsonElement subJson : jsonDataArray) {
                if (!subJson.isJsonObject()) continue;

                JsonObject subJObj = subJson.getAsJsonObject();

                JsonElement typeObj = subJObj.get("contentType");
                if (typeObj == null || !typeObj.isJsonPrimitive()) continue;

                String contentType = typeObj.getAsString();

                UserActivitiesData data = new UserActivitiesData();
                data.setContentType(contentType);
                // Unlike tsl below, contentId, app, appId, status and ts are required per entry,
                // and one missing key aborts the whole deserialization.
                data.setContentId(subJObj.get("contentId").getAsString());
                data.setApp(subJObj.get("app").getAsString());
                data.setAppId(subJObj.get("appId").getAsString());
                JsonElement tslObj = subJObj.get("tsl");
                // tsl is optional: if it is absent or JSON null, it keeps whatever value
                // UserActivitiesData starts with.
                if (tslObj != null && !tslObj.isJsonNull()) {
                    data.setTsl(tslObj.getAsLong());
                }

                data.setStatus(subJObj.get("status").getAsString());
                data.setTs(DateTime.parse(subJObj.get("ts").getAsString()).toDate());

                //Set Content
                JsonElement contentObj = subJObj.get("content");
                // This skip comes after the fields were filled, so an entry with no content object
                // is discarded entirely rather than added without content.
                if (contentObj == null || !contentObj.isJsonObject()) continue;

                // Matching is case-insensitive, so "Video" and "VIDEO" both pick the video case,
                // and the context applies any adapter registered for the chosen class.
                switch (contentType.toLowerCase()) {
                    case "radiocontent": {
                        RadioContent content = context.deserialize(contentObj, new TypeToken<RadioContent>() {
                        }.getType());
                        data.setContent(content);
                        break;
                    }
                    case "video": {
                        Video content = context.deserialize(contentObj, new TypeToken<Video>() {
                        }.getType());
                        data.setContent(content);
                        break;
                    }
                    case "music": {
                        Music content = context.deserialize(contentObj, new TypeToken<Music>() {
                        }.getType());
                        data.setContent(content);
                        break;
                    }
                    case "upload": {
                        Upload content = context.deserialize(contentObj, new TypeToken<Upload>() {
                        }.getType());
                        data.setContent(content);
                        break;
                    }
                    case "document": {
                        Document content = context.deserialize(contentObj, new TypeToken<Document>() {
                        }.getType());
                        data.setContent(content);
                        break;
                    }
                    case "radio": {
                        Radio content = context.deserialize(contentObj, new TypeToken<Radio>() {
                        }.getType());
                        data.setContent(content);
                        break;
                    }
                    // An unrecognised contentType still reaches addData, with its content left
                    // unset.
                    default:
                        break;
                }

                res.addData(data);
            }


        }

        return res;
    }
}
