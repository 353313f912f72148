package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tab of the home screen: its type (which page it shows), icon URL, title and, for a curation
 * tab, its curation page.
 */
public class Menu {

    /**
     * Which page the tab opens. Only a curation tab uses curationPageId.
     */
    @SerializedName("type")
    @Expose
    private String mType;
    @SerializedName("icon")
    @Expose
    private String mIcon;
    @SerializedName("displayName")
    @Expose
    private String mDisplayName;
    /**
     * The curation page a curation tab shows.
     */
    @SerializedName("curationPageId")
    @Expose
    private String mCurationPageId;

    public String getmType() {
        return mType;
    }

    public String getmIcon() {
        return mIcon;
    }

    public String getmDisplayName() {
        return mDisplayName;
    }

    public String getmCurationPageId() {
        return mCurationPageId;
    }
}
