package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A radio content kept offline: id, name and time saved, for queries and sorting, and the
 * RadioContent itself as JSON (its @Expose fields, as the server sends them), which
 * getRadioCintent reads back.
 */
public class RadioContentData extends RealmObject {

    /**
     * The same radio content id can only have one stored row.
     */
    @PrimaryKey
    private String id;
    private String name;
    private Date saveAt;
    private String data;

    public static RadioContentData clone(RadioContent radioContent) {
        RadioContentData radioContentData = new RadioContentData();
        radioContentData.id = radioContent.getId();
        radioContentData.name = radioContent.getName();
        radioContentData.saveAt = new Date();
        // Only RadioContent's @Expose fields are stored, so its other fields come back unset.
        radioContentData.data = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(radioContent);
        return radioContentData;
    }

    public RadioContent getRadioCintent() {
        // Plain Gson reads back the stored JSON. Gson returns null when data is null.
        return new Gson().fromJson(data, RadioContent.class);
    }
}
