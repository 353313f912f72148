package com.mirolio.strom.mobile.app.crayonpedia.rss;

/**
 * The channel of an RSS feed: its title and description.
 */
public class ChannelModel {

    private String mTitle;
    private String mDescription;

    /**
     * Either value can be null when the channel lacks that element.
     */
    public ChannelModel(String title, String description) {
        mTitle = title;
        mDescription = description;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
