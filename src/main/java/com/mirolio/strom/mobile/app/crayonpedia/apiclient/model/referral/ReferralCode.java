package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An account's referral code as ReferralService.getCode answers it: the code to share and the id
 * its counts, rewards and ranking are kept under.
 */
public class ReferralCode {

    /**
     * The id is where counts, rewards and ranking are kept. The code is the text that is shared.
     */
    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("code")
    @Expose
    private String mCode;

    public String getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }
}
