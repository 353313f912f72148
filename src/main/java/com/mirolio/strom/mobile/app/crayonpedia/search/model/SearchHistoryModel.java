package com.mirolio.strom.mobile.app.crayonpedia.search.model;

/**
 * One recent search as the history list shows it, read from the stored SearchHistory.
 */
public class SearchHistoryModel {

    private String mHistory;

    /**
     * Holds the text as given; a null history stays null.
     */
    public SearchHistoryModel(String history) {
        mHistory = history;
    }

    public String getHistory() {
        return mHistory;
    }
}
