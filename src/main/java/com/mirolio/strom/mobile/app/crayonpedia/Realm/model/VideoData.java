package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.deserializer.VideoDeserializer;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A video kept offline: id, name and time saved, for queries and sorting, and the Video itself
 * as JSON (its @Expose fields, as the server sends them), read back through VideoDeserializer so
 * the owner comes back as Account or Radio.
 */
public class VideoData extends RealmObject {

    /**
     * The same video id can only have one stored row.
     */
    @PrimaryKey
    private String id;
    private String name;
    private Date saveAt;
    private String data;

    public static VideoData clone(Video video) {
        VideoData videoData = new VideoData();
        videoData.id = video.getId();
        videoData.name = video.getName();
        videoData.saveAt = new Date();
        // This is written with plain field mapping but read through VideoDeserializer. The stored
        // JSON must stay in the shape that deserializer expects.
        videoData.data = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(video);
        return videoData;
    }

    public Video getVideo() {
        // The adapter is registered for Video only. Gson returns null when data is null.
        return new GsonBuilder().registerTypeAdapter(Video.class, new VideoDeserializer()).create()
                .fromJson(data, Video.class);
    }
}
