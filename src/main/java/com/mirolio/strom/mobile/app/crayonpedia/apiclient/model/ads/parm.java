/*
 * Holds the parameters of an ad request for playing content. The constructor copies the caller's
 * content and radio identifiers, then fills in the device-side values: the public IP from
 * AuthenticationUtils, an ads ID from AdsHelper and a user-agent string built from
 * android.os.Build. Getters and setters allow later overrides of several of these.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ads;

import android.os.Build;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.helper.adsId.AdsHelper;

public class parm {

    boolean force;
    String localIPAddress = "203.0.113.87";
    /**
     * Defaults to midroll; only setAdType changes it.
     */
    String adType = "midroll";
    int maxDur;
    String riseContentCode;
    String contentId;
    String contentType;
    String ipAddress;
    String radioId;
    String adsId;
    String userAgent;
    String userAgentType;

    public parm(boolean force, int maxDur, String riseContentCode, String contentType, String contentId, String radioId) {
        this.force = force;
        this.maxDur = maxDur;
        this.riseContentCode = riseContentCode;
        this.contentId = contentId;
        this.contentType = contentType;
        // Read at construction time, so each instance keeps the value returned then unless
        // setIpAddress replaces it.
        ipAddress = AuthenticationUtils.getPublicIp();
        this.radioId = radioId;

        // The ads ID is optional: when AdsHelper returns null, adsId stays null; otherwise it is
        // prefixed, so an ID "abc" becomes "gaid:abc".
        if (AdsHelper.getAdsId() != null) {
            adsId = "gaid:" + AdsHelper.getAdsId();
        }

        // Built once per instance from the device build; with release "13", brand "B" and build ID
        // "X1" it reads "Svara/1.3.0 (Linux; U; Android 13; B; Build/X1)".
        userAgent = "Svara" + "/" + "1.3.0" + " (" + "Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.BRAND +
                "; Build/" + Build.ID + ")";
        userAgentType = "android";
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getLocalIPAddress() {
        return localIPAddress;
    }

    public void setLocalIPAddress(String localIPAddress) {
        this.localIPAddress = localIPAddress;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getMaxDur() {
        return maxDur;
    }

    public void setMaxDur(int maxDur) {
        this.maxDur = maxDur;
    }

    public String getRiseContentCode() {
        return riseContentCode;
    }

    public void setRiseContentCode(String riseContentCode) {
        this.riseContentCode = riseContentCode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
