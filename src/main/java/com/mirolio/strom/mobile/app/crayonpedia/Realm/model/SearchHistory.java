package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import com.mirolio.strom.mobile.app.crayonpedia.search.model.SearchHistoryModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A past search, keyed by its text, so searching the same text again only moves it to the newest
 * time.
 */
public class SearchHistory extends RealmObject {

    @PrimaryKey
    private String history;
    /**
     * When it was searched, in milliseconds.
     */
    private long time;

    /**
     * Realm needs a public no-argument constructor to create rows.
     */
    public SearchHistory() {
    }

    public SearchHistory(String history) {
        this.history = history;
        this.time = System.currentTimeMillis();
    }

    public SearchHistoryModel generate() {
        // Only the text goes into the model. The time stays here for ordering.
        return new SearchHistoryModel(history);
    }
}
