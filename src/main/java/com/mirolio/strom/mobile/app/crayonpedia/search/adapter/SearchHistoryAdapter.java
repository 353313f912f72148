/*
 * Lists saved search queries kept in RealmSearchHistory. The constructor loads them through
 * refresh, and each row is bound with two listeners. The adapter's own delete listener removes an
 * entry from both the store and the list. The caller's listener is told when a query is picked.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmSearchHistory;
import com.mirolio.strom.mobile.app.crayonpedia.search.holder.SearchHistoryHolder;
import com.mirolio.strom.mobile.app.crayonpedia.search.model.SearchHistoryModel;

public class SearchHistoryAdapter extends ListAdapter<SearchHistoryModel, SearchHistoryHolder> {

    /**
     * The stored entry is read with get(position) and deleted before remove(position), because
     * after removal that position holds the next entry.
     */
    private HistoryListener historyListener = position -> {
        RealmSearchHistory.init().delete(get(position));
        remove(position);
    };
    private SearchHistoryListener searchHistoryListener;

    public interface HistoryListener {
        void onDelete(int postion);
    }

    public interface SearchHistoryListener {
        void onHistorySelected(String query);
    }

    public SearchHistoryAdapter(SearchHistoryListener searchHistoryListener) {
        this.searchHistoryListener = searchHistoryListener;
        refresh();
    }

    @Override
    public SearchHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryHolder(parent);
    }

    @Override
    public void onBindViewHolder(SearchHistoryHolder holder, int position) {
        holder.bind(get(position), position, historyListener, searchHistoryListener);
    }

    /**
     * The store answers through a callback, and the whole list is cleared before the new results
     * are added, so repeated calls replace the rows instead of duplicating them.
     */
    public void refresh() {
        RealmSearchHistory.init().getHistories(list -> {
            clearAll();
            add(list);
        });
    }
}
