package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

/**
 * One contact row of a radio profile (phone, website or a social page): the text shown, the page
 * opened on tap (null for none) and the icon.
 */
public class RadioInfoModel {

    private String mName;
    private String mUrl;
    private int mIcon;

    /**
     * Values are stored as given; a null url marks a row that opens nothing.
     */
    public RadioInfoModel(String name, String url, int icon) {
        mName = name;
        mUrl = url;
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getIcon() {
        return mIcon;
    }
}
