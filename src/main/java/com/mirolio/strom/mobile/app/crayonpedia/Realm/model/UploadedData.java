package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * An upload kept offline: id, name and time saved, for queries and sorting, and the Upload
 * itself as JSON (its @Expose fields, as the server sends them), which getUpload reads back.
 */
public class UploadedData extends RealmObject {

    /**
     * The same upload id can only have one stored row.
     */
    @PrimaryKey
    private String id;
    private String name;
    private Date saveAt;
    private String data;

    public static UploadedData clone(Upload upload) {
        UploadedData uploadData = new UploadedData();
        uploadData.id = upload.getId();
        uploadData.name = upload.getName();
        uploadData.saveAt = new Date();
        // Only Upload's @Expose fields are stored, so its other fields come back unset from
        // getUpload.
        uploadData.data = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(upload);
        return uploadData;
    }

    public Upload getUpload() {
        // Plain Gson reads back the stored JSON. Gson returns null when data is null.
        return new Gson().fromJson(data, Upload.class);
    }
}
