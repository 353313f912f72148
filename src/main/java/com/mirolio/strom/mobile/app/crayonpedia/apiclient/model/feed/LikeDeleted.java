/*
 * Wraps the "count" value from a response. It starts at 0, and that value is kept when the key is
 * absent.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeDeleted {

    @SerializedName("count")
    @Expose
    private Integer mCount = 0;


    public Integer getCount() {
        return mCount;
    }

    public void setCount(Integer count) {
        mCount = count;
    }

}
