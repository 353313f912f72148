/*
 * Carries one radio entry of a preference list as Gson reads it: getTitle gives the name for
 * display, and getChildren exposes nested radio models, so a group and the radios inside it share
 * one type.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio of a "radio" preference list, or a group that holds such radios as its children.
 */
public class PreferenceRadioModel extends BasePreferenceModel {

    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("city")
    @Expose
    private String mCity;
    @SerializedName("children")
    @Expose
    private List<PreferenceRadioModel> mChildren = new ArrayList<>();

    @Override
    public String getTitle() {
        return mName;
    }

    public String getCity() {
        return mCity;
    }

    @Override
    public List<PreferenceRadioModel> getChildren() {
        return mChildren;
    }

    /**
     * Appends after any existing children and keeps their order; the list starts empty, and
     * duplicates are not checked.
     */
    public void addChildren(List<PreferenceRadioModel> children) {
        mChildren.addAll(children);
    }
}
