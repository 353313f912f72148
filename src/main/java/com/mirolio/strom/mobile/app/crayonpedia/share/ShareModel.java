package com.mirolio.strom.mobile.app.crayonpedia.share;

import android.graphics.drawable.Drawable;

/**
 * One share target: its label, its icon (a loaded drawable for an installed app, else a drawable
 * resource) and the package that receives the share.
 */
public class ShareModel {

    private String mName;
    private int mIcon;
    private Drawable mDrawable;
    private String mAppPackage;

    /**
     * For fixed targets: a drawable resource, with no loaded drawable.
     */
    public ShareModel(String name, int icon, String appPackage) {
        mName = name;
        mIcon = icon;
        mAppPackage = appPackage;
    }

    /**
     * For installed apps: the app's own icon; getIcon() then returns 0.
     */
    public ShareModel(String name, Drawable drawable, String appPackage) {
        mName = name;
        mDrawable = drawable;
        mAppPackage = appPackage;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    /**
     * Null for a target shown with its icon resource.
     */
    public Drawable getDrawable() {
        return mDrawable;
    }

    public String getAppPackage() {
        return mAppPackage;
    }
}
