package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a referral redeem: who redeems the code, from which device (a device redeems once).
 */
public class ReferralRedeemRequest {

    @SerializedName("accountId")
    @Expose
    private String mAccountId;
    @SerializedName("deviceId")
    @Expose
    private String mDeviceId;

    /**
     * Both ids are fixed at construction. There are no setters, so build a new body for another
     * account or device.
     */
    public ReferralRedeemRequest(String accountId, String deviceId) {
        mAccountId = accountId;
        mDeviceId = deviceId;
    }
}
