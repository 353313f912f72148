package com.mirolio.strom.mobile.app.crayonpedia.rss;

/**
 * A fetched RSS document, reduced to its channel.
 */
public class RssModel {

    private ChannelModel mChannel;

    /**
     * Keeps the channel as given, so a null channel comes back unchanged from getChannel.
     */
    public RssModel(ChannelModel channel) {
        mChannel = channel;
    }

    /**
     * Null when the document has no channel element, i.e. it is no RSS feed.
     */
    public ChannelModel getChannel() {
        return mChannel;
    }
}
