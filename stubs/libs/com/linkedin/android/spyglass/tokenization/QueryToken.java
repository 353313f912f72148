package com.linkedin.android.spyglass.tokenization;

/**
 * Stand-in for spyglass's QueryToken: the word being typed that asks for suggestions, e.g. "@ana",
 * with the explicit character that started it ('@'), or 0 when the word alone was long enough.
 */
public class QueryToken {

    private final String tokenString;
    private final char explicitChar;

    public QueryToken(String tokenString, char explicitChar) {
        this.tokenString = tokenString;
        this.explicitChar = explicitChar;
    }

    public String getTokenString() {
        return tokenString;
    }

    public char getExplicitChar() {
        return explicitChar;
    }

    /**
     * The token without its explicit character: "ana" for "@ana".
     */
    public String getKeywords() {
        return explicitChar != 0 ? tokenString.substring(1) : tokenString;
    }
}
