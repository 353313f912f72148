/*
 * Gson-read model of one referral reward rule; the getters hand back the fields as parsed.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reward rule: referring count accounts within time days earns the achievement.
 */
public class ReferralRule {
    @Expose
    @SerializedName("achievement")
    ReferralGift achievement;

    /**
     * In days.
     */
    @Expose
    @SerializedName("time")
    int time;

    @Expose
    @SerializedName("count")
    int count;

    public ReferralRule() {
        // Gson runs this constructor, so a missing "achievement" key leaves an empty gift rather
        // than null; a missing time or count stays 0.
        achievement = new ReferralGift();
    }

    public ReferralGift getAchievement() {
        return achievement;
    }

    public int getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
