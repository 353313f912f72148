package com.linkedin.android.spyglass.suggestions.interfaces;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;

/**
 * Stand-in for spyglass's SuggestionsResultListener: receives the suggestions found for a query,
 * with the name of the source (bucket) they came from.
 */
public interface SuggestionsResultListener {

    void onReceiveSuggestionsResult(SuggestionsResult result, String bucket);
}
