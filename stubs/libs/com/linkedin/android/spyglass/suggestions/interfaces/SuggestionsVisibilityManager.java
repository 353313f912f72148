package com.linkedin.android.spyglass.suggestions.interfaces;

/**
 * Stand-in for spyglass's SuggestionsVisibilityManager: shows or hides the suggestions; the edit
 * text hides them when the cursor leaves a query.
 */
public interface SuggestionsVisibilityManager {

    void displaySuggestions(boolean display);

    boolean isDisplayingSuggestions();
}
