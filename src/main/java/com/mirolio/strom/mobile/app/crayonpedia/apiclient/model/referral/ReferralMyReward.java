/*
 * Models one referral reward as read from JSON: its status, creation and update times, the linked
 * code and rule ids, a claim URL and a nested gift. Gson maps each JSON key named in
 * @SerializedName to the matching field. The getters and setters only read and replace those
 * fields, with no checks.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ReferralMyReward {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("createAt")
    Date createAt;

    @Expose
    @SerializedName("updateAt")
    Date updateAt;

    @Expose
    @SerializedName("codeId")
    String codeId;

    @Expose
    @SerializedName("ruleId")
    String ruleId;

    @Expose
    @SerializedName("claimUrl")
    String claimUrl;

    @Expose
    @SerializedName("gift")
    ReferralGift gift;

    /**
     * Every field except id gets a non-null default here: empty strings, the construction time for
     * both dates, and an empty ReferralGift. When Gson builds the object through this constructor,
     * keys missing from the JSON keep these defaults, while id stays null unless it is present or
     * set.
     */
    public ReferralMyReward(){
        status = "";
        createAt = new Date();
        updateAt = new Date();
        codeId = "";
        ruleId = "";
        claimUrl = "";
        gift = new ReferralGift();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getClaimUrl() {
        return claimUrl;
    }

    public void setClaimUrl(String claimUrl) {
        this.claimUrl = claimUrl;
    }

    public ReferralGift getGift() {
        return gift;
    }

    public void setGift(ReferralGift gift) {
        this.gift = gift;
    }
}
