package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed;

/**
 * Answer to liking a feed. Callers only look at the status, so no key of the JSON is mapped.
 */
public class LikePosted {
}
