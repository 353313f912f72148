/*
 * Holds an account's follower and following counts as Gson reads them from the JSON.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Follower and following counts of an account.
 */
public class AccountStats {

    /**
     * Boxed Integer, so a key missing from the JSON leaves null rather than 0; check before
     * unboxing.
     */
    @SerializedName("followers")
    @Expose
    private Integer mFollowers;
    @SerializedName("followings")
    @Expose
    private Integer mFollowings;

    public Integer getFollowers() {
        return mFollowers;
    }

    public Integer getFollowings() {
        return mFollowings;
    }
}
