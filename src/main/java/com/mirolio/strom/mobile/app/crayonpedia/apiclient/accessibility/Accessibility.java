package com.mirolio.strom.mobile.app.crayonpedia.apiclient.accessibility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the current user may access, as the backend grants it per membership: banner ads
 * throughout the app, and whether music can be picked on demand or only heard on air. A new
 * instance (nothing granted yet) shows ads and plays music on air only.
 */
public class Accessibility {

    /**
     * A response that omits "globalAccess" keeps this default instance, so a missing key never
     * leaves the getter returning null.
     */
    @SerializedName("globalAccess")
    @Expose
    private GlobalAccess mGlobalAccess = new GlobalAccess();
    @SerializedName("musicAccess")
    @Expose
    private MusicAccess mMusicAccess = new MusicAccess();

    public GlobalAccess getGlobalAccess() {
        return mGlobalAccess;
    }

    public MusicAccess getMusicAccess() {
        return mMusicAccess;
    }

    public static class GlobalAccess {
        /**
         * Ads stay on unless the server explicitly sends false.
         */
        @SerializedName("hasBannerAds")
        @Expose
        private boolean mHasBannerAds = true;

        public boolean isHasBannerAds() {
            return mHasBannerAds;
        }
    }

    public static class MusicAccess {
        /**
         * Music plays on air only until the server grants on-demand access.
         */
        @SerializedName("onDemand")
        @Expose
        private boolean mOnDemand = false;

        public boolean isOnDemand() {
            return mOnDemand;
        }
    }
}
