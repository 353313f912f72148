/*
 * Keeps a bounded, newest-first search history in Realm through one default Realm instance held
 * from init onward. Saves and deletions run in background transactions, while reads run
 * synchronously and hand their results to a callback.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.SearchHistory;
import com.mirolio.strom.mobile.app.crayonpedia.search.model.SearchHistoryModel;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RealmSearchHistory {
    private Realm realmInstance;
    private final int MAX_SAVE_ITEM = 30;

    public static RealmSearchHistory init(){
        RealmSearchHistory searchHistory = new RealmSearchHistory();
        searchHistory.realmInstance = Realm.getDefaultInstance();
        return searchHistory;
    }

    /**
     * After each save, the oldest entry by time is deleted when more than 30 exist. Example: a
     * 31st entry removes the oldest and leaves 30, and only one is removed per save.
     */
    public void save(String history){
       realmInstance.executeTransactionAsync(realm -> {
               realm.copyToRealmOrUpdate(new SearchHistory(history));
               long allCount = realm.where(SearchHistory.class).count();
               if (allCount > MAX_SAVE_ITEM){
                   SearchHistory toDelete = realm.where(SearchHistory.class).findAllSorted("time", Sort.ASCENDING).get(0);
                   toDelete.deleteFromRealm();
               }
        });
    }

    public void getHistories(HistoryCallback callback){
        // The callback runs inside the transaction on the calling thread and receives the entries
        // converted to SearchHistoryModel, newest first.
        realmInstance.executeTransaction(realm -> {
            RealmResults<SearchHistory> realmResult = realm.where(SearchHistory.class).findAllSorted("time", Sort.DESCENDING);
            List<SearchHistoryModel> result = new ArrayList<>();
            for(SearchHistory item : realmResult){
                result.add(item.generate());
            }

            callback.onReceived(result);
        });
    }

    public void delete(SearchHistoryModel history){
        // Removes the first entry whose text matches; an unknown text changes nothing.
        realmInstance.executeTransactionAsync(realm -> {
            SearchHistory item = realm.where(SearchHistory.class).equalTo("history", history.getHistory()).findFirst();
            if(item != null){
                item.deleteFromRealm();
            }
        });
    }

    public interface HistoryCallback{
        void onReceived(List<SearchHistoryModel> histories);
    }

}
