package com.linkedin.android.spyglass.tokenization.impl;

/**
 * Stand-in for spyglass's WordTokenizerConfig: which characters start a query explicitly ('@'),
 * and how many characters a plain word needs (the threshold) to be a query by itself.
 */
public class WordTokenizerConfig {

    final String explicitChars;
    final int threshold;

    private WordTokenizerConfig(String explicitChars, int threshold) {
        this.explicitChars = explicitChars;
        this.threshold = threshold;
    }

    public static class Builder {

        private int threshold = 4;

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public WordTokenizerConfig build() {
            // Always "@", while spyglass's Builder has setExplicitChars.
            return new WordTokenizerConfig("@", threshold);
        }
    }
}
