/*
 * Deserializes a Video whose "owner" object can be an Account or a Radio. The rest of the video is
 * parsed first, and the owner class is then chosen from the video's ownerType field.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class VideoDeserializer implements JsonDeserializer<Video> {
    @Override
    public Video deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject ownerJson = jsonObject.getAsJsonObject("owner");
        // The owner is removed first so the plain parse ignores it and it is built separately
        // below; this changes the JSON tree passed in.
        jsonObject.remove("owner");

        // A fresh Gson with no registered adapters parses the rest, so this deserializer is not
        // called again for Video, and nested fields use default reflection.
        Gson gson = new Gson();
        Video response = gson.fromJson(jsonObject, Video.class);

        // Matching is exact and case-sensitive, and a null ownerType makes the switch throw a
        // NullPointerException.
        switch (response.getOwnerType()) {
            case "Account": {
                Account account = gson.fromJson(ownerJson, Account.class);
                response.setOwner(account);
                break;
            }
            case "Radio": {
                Radio radio = gson.fromJson(ownerJson, Radio.class);
                response.setOwner(radio);
                break;
            }
            // Any other owner type gets an empty Radio rather than null.
            default:
                response.setOwner(new Radio());
                break;
        }

        return response;
    }
}
