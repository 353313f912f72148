package com.linkedin.android.spyglass.suggestions;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

/**
 * Stand-in for spyglass's SuggestionsResult: the suggestions found for the query they answer.
 */
public class SuggestionsResult {

    private final List<? extends Suggestible> suggestions;

    public SuggestionsResult(QueryToken queryToken, List<? extends Suggestible> suggestions) {
        // The query is dropped, while spyglass keeps it for getQueryToken.
        this.suggestions = suggestions;
    }

    public List<? extends Suggestible> getSuggestions() {
        return suggestions;
    }
}
