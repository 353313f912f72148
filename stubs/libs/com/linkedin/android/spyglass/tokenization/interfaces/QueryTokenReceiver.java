package com.linkedin.android.spyglass.tokenization.interfaces;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

/**
 * Stand-in for spyglass's QueryTokenReceiver: asked for suggestions when a query is typed; returns
 * the names of the sources (buckets) it will answer from.
 */
public interface QueryTokenReceiver {

    List<String> onQueryReceived(QueryToken queryToken);
}
