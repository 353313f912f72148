package com.mirolio.strom.mobile.app.crayonpedia.preference.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a category tree ("ttxtree" preference list), named by its term.
 */
public class PreferenceTtxModel extends BasePreferenceModel implements Cloneable {

    @SerializedName("t")
    @Expose
    private Term mT;
    @SerializedName("appId")
    @Expose
    private String mAppId;
    /**
     * Empty by default, so a leaf node reports no children.
     */
    @SerializedName("children")
    @Expose
    private List<PreferenceTtxModel> mChildren = new ArrayList<>();

    /**
     * A copy of this node without children, so it can stand as a tile among them.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy shares the term, images and other fields with this node.
        PreferenceTtxModel copy = (PreferenceTtxModel) super.clone();
        // A new empty list, so adding to the copy never changes this node's children, and the copy
        // reports none.
        copy.mChildren = new ArrayList<>();
        return copy;
    }

    @Override
    public String getTitle() {
        // Needs a term; a node built without one fails here.
        return mT.getName();
    }

    public Term getT() {
        return mT;
    }

    public void setT(Term t) {
        mT = t;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public List<PreferenceTtxModel> getChildren() {
        return mChildren;
    }

    public void setChildren(List<PreferenceTtxModel> children) {
        // Stores the list as given; later changes to it show in this node.
        mChildren = children;
    }

    public void addChildren(int index, PreferenceTtxModel child) {
        // The index must lie between 0 and the current child count.
        mChildren.add(index, child);
    }
}
