/*
 * Wraps a leaderboard reply: the list of ranked entries plus the caller's own rank, which defaults
 * to 0.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReferralRankResponse {
    @Expose
    @SerializedName("ranking")
    List<ReferralRank> ranking;

    @Expose
    @SerializedName("yourRank")
    int yourRank;

    public ReferralRankResponse(){
        yourRank = 0;
    }

    public List<ReferralRank> getRanking() {
        // When the list is missing, each call returns a fresh empty list that is not stored, so
        // items added to it are lost; use setRanking to keep a list.
        if (ranking == null)
            return new ArrayList<>();
        return ranking;
    }

    public void setRanking(List<ReferralRank> ranking) {
        this.ranking = ranking;
    }

    public int getYourRank() {
        return yourRank;
    }

    public void setYourRank(int yourRank) {
        this.yourRank = yourRank;
    }
}
