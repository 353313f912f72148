package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Menu;

import java.util.List;

/**
 * Settings of the app as the server sends them: the home tabs, which optional features are on,
 * and the preferences a new user is asked for.
 */
public class AppSettings {

    /**
     * Lists and nested objects stay null when the server omits their key.
     */
    @SerializedName("menus")
    @Expose
    private List<Menu> mMenus;
    /**
     * Null when "appContents" is absent, so reading isDocument needs a check first.
     */
    @SerializedName("appContents")
    @Expose
    private AppContents mAppContents;
    /**
     * Every flag below reads false when its key is missing. For adMobDisable that means not
     * disabled; for the others it means off.
     */
    @SerializedName("adMobDisable")
    @Expose
    private boolean mAdMobDisable;
    @SerializedName("paymentEnable")
    @Expose
    private boolean mPaymentEnable;
    @SerializedName("referralEnable")
    @Expose
    private boolean mReferralEnable;
    @SerializedName("enablePrivateDoc")
    @Expose
    private boolean mEnablePrivateDoc;
    /**
     * Null, not empty, when the server sends no "preferences".
     */
    @SerializedName("preferences")
    @Expose
    private List<Preference> mPreferences;
    @SerializedName("preferencesCurationPage")
    @Expose
    private PreferencesCurationPage mPreferencesCurationPage;

    public List<Menu> getMenus() {
        return mMenus;
    }

    public AppContents getAppContents() {
        return mAppContents;
    }

    public boolean isAdMobDisable() {
        return mAdMobDisable;
    }

    public boolean isPaymentEnable() {
        return mPaymentEnable;
    }

    public boolean isReferralEnable() {
        return mReferralEnable;
    }

    public boolean isEnablePrivateDoc() {
        return mEnablePrivateDoc;
    }

    public List<Preference> getPreferences() {
        return mPreferences;
    }

    public PreferencesCurationPage getPreferencesCurationPage() {
        return mPreferencesCurationPage;
    }

    /**
     * The optional kinds of content the app offers.
     */
    public static class AppContents {
        /**
         * False when absent, like the other flags.
         */
        @SerializedName("document")
        @Expose
        private boolean mDocument;

        public boolean isDocument() {
            return mDocument;
        }
    }

    /**
     * The curation page that lists the sections the user can set preferences on.
     */
    public static class PreferencesCurationPage {
        /**
         * Null when the settings name no curation page for preferences.
         */
        @SerializedName("curationPageId")
        @Expose
        private String mCurationPageId;

        public String getCurationPageId() {
            return mCurationPageId;
        }
    }

    /**
     * One preference the user picks values for: its title and the kind of values ("ttxtree",
     * "radio"). It is sent back whole, as JSON, when the choices are listed.
     */
    public static class Preference {
        @SerializedName("title")
        @Expose
        private String mTitle;
        @SerializedName("type")
        @Expose
        private String mType;

        public String getTitle() {
            return mTitle;
        }

        public String getType() {
            return mType;
        }
    }
}
