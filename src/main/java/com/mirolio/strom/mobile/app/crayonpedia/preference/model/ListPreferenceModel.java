package com.mirolio.strom.mobile.app.crayonpedia.preference.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A preference list of one content type ("ttxtree" or "radio") with the user's current picks.
 * Built by PreferenceListSerializer, which types the entries by the content type.
 */
public class ListPreferenceModel {

    @SerializedName("contentType")
    @Expose
    private String mContentType;
    /**
     * The lists start empty, so a missing key gives an empty list rather than null.
     */
    @SerializedName("dataList")
    @Expose
    private List<BasePreferenceModel> mDataList = new ArrayList<>();
    @SerializedName("currentPreferences")
    @Expose
    private List<CurrentPreferences> mCurrentPreferences = new ArrayList<>();

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public List<BasePreferenceModel> getDataList() {
        return mDataList;
    }

    public void setDataList(List<? extends BasePreferenceModel> dataList) {
        // The entries are copied into a new list, which lets a list of a subtype be stored here.
        // Later changes to the argument do not show.
        mDataList = new ArrayList<>(dataList);
    }

    public void setCurrentPreferences(List<CurrentPreferences> currentPreferences) {
        // Stored as given, not copied.
        mCurrentPreferences = currentPreferences;
    }

    /**
     * One current pick; its value is the id of the picked entry.
     */
    public static class CurrentPreferences {
        @SerializedName("value")
        @Expose
        private String mValue;
    }
}
