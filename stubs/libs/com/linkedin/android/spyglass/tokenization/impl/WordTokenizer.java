package com.linkedin.android.spyglass.tokenization.impl;

import com.linkedin.android.spyglass.tokenization.QueryToken;

/**
 * Stand-in for spyglass's WordTokenizer: the query is the word (run of non-space characters) that
 * ends at the cursor, when it starts with an explicit character or is at least threshold long.
 */
public class WordTokenizer {

    private final WordTokenizerConfig config;

    public WordTokenizer(WordTokenizerConfig config) {
        this.config = config;
    }

    /**
     * Returns the query the word before the cursor makes, or null when it makes none.
     */
    public QueryToken queryAt(CharSequence text, int cursor) {
        int start = cursor;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        if (start == cursor) {
            return null;
        }
        String word = text.subSequence(start, cursor).toString();
        if (config.explicitChars.indexOf(word.charAt(0)) >= 0) {
            return new QueryToken(word, word.charAt(0));
        }
        return word.length() >= config.threshold ? new QueryToken(word, (char) 0) : null;
    }
}
