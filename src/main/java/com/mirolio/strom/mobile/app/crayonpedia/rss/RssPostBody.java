package com.mirolio.strom.mobile.app.crayonpedia.rss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body that adds an RSS feed: its URL and the ids of the categories picked for it.
 */
public class RssPostBody {

    @SerializedName("url")
    @Expose
    private String mUrl;
    @SerializedName("ttxIds")
    @Expose
    private List<String> mTtxIds;

    public RssPostBody(String url) {
        mUrl = url;
    }

    /**
     * Stores the caller's own list, so later changes to that list show in the body.
     */
    public void setTtxIds(List<String> ttxIds) {
        mTtxIds = ttxIds;
    }
}
