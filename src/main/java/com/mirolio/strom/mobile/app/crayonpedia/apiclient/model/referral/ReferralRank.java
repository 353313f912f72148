/*
 * Describes one entry of a referral leaderboard: the referral code, its count, the time of its
 * last insert, its rank, and the owning account as both an id and a nested Account object. Gson
 * fills each field from the JSON key in its @SerializedName, and the accessors pass values
 * straight through.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * There is no explicit constructor, so a missing key leaves the strings, lastInsert and account
 * null, and leaves count and ranking at zero.
 */
public class ReferralRank {
    @Expose
    @SerializedName("codeId")
    String codeId;

    @Expose
    @SerializedName("count")
    int count;

    @Expose
    @SerializedName("lastInsert")
    Date lastInsert;

    @Expose
    @SerializedName("ranking")
    int ranking;

    @Expose
    @SerializedName("account")
    Account account;

    @Expose
    @SerializedName("accountId")
    String accountId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Date getLastInsert() {
        return lastInsert;
    }

    public void setLastInsert(Date lastInsert) {
        this.lastInsert = lastInsert;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
