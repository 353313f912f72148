/*
 * Maps the chat, live-video and partner-app part of a radio's JSON; the flags are kept as the
 * strings the server sends and are not parsed here. The outer class is not Parceler-annotated, but
 * its two nested classes are, so Radio, which is annotated, can hold an Apps value.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;

import org.parceler.Parcel;

/**
 * The chat and live-video settings of a radio (same GET radios/{id} answer as Radio), and the
 * partner app the radio belongs to.
 */
public class RadioApp extends BaseModel {

    @SerializedName("name")
    @Expose
    private String mName;
    /**
     * Kept as a raw string, not a boolean, like the two chat flags below.
     */
    @SerializedName("livevideo")
    @Expose
    private String mLivevideo;
    @SerializedName("enableChat")
    @Expose
    private String mEnableChat;
    @SerializedName("enableChatRead")
    @Expose
    private String mEnableChatRead;
    @SerializedName("apps")
    @Expose
    private Apps mApps;

    public String getName() {
        return mName;
    }

    public String getLivevideo() {
        return mLivevideo;
    }

    public String getEnableChat() {
        return mEnableChat;
    }

    public String getEnableChatRead() {
        return mEnableChatRead;
    }

    public Apps getApps() {
        return mApps;
    }

    /**
     * A partner app: its id, name and store links.
     */
    @Parcel
    public static class Apps {
        @SerializedName("id")
        @Expose
        String mId;
        @SerializedName("name")
        @Expose
        String mName;
        /**
         * Store links of the app; null when the JSON has none, so read it with a null check before
         * asking for the Android link.
         */
        @SerializedName("externalUrl")
        @Expose
        ExternalUrl mExternalUrl;

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public ExternalUrl getExternalUrl() {
            return mExternalUrl;
        }
    }

    @Parcel
    public static class ExternalUrl {
        /**
         * Only the Android store link is mapped; Gson ignores any other keys in the object.
         */
        @SerializedName("android")
        @Expose
        String mAndroid;

        public String getAndroid() {
            return mAndroid;
        }
    }
}
