/*
 * Gson-mapped wrapper for an account-stats reply, where the JSON key "message" holds an
 * AccountStats object rather than text; the getter and setter only read and replace that one
 * field.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.AccountStats;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountStatsResponse extends BaseModel{

    @Expose
    @SerializedName("message")
    private AccountStats mAccountStats;

    public AccountStats getAccountStats() {
        return mAccountStats;
    }

    public void setAccountStats(AccountStats accountStats) {
        this.mAccountStats = accountStats;
    }
}
