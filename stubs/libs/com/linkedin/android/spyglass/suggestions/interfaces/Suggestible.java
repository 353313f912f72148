package com.linkedin.android.spyglass.suggestions.interfaces;

/**
 * Stand-in for spyglass's Suggestible: an item offered as a suggestion for a typed query.
 */
public interface Suggestible {

    /**
     * The text that names the item, which is also the text a mention of it inserts.
     */
    String getSuggestiblePrimaryText();
}
