/*
 * Holds one referral count from a JSON response, with Gson filling count from the "count" key.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralCount {
    @Expose
    @SerializedName("count")
    int count;

    /**
     * Package-private, so only code in this package or reflection can build it.
     */
    ReferralCount(){
        count = 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
