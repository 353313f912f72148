/*
 * Loads saved music entries from the default Realm on a background thread and shows them with
 * holders chosen by mode. init starts GetOfflineData. Its result replaces the adapter's items
 * through selfListener, and the host is then told through onDataLoaded whether the list came back
 * empty.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicData;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemBinding;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemListBinding;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.MusicOfflineHolder;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.MusicOfflineMoreHolder;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.OfflineItemHolder;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class MusicOfflineAdapter extends BaseOfflineAdapter {

    public MusicOfflineAdapter(OfflineDataListener offlineDataListener, int mode) {
        super(offlineDataListener,mode);
    }

    @Override
    public OfflineItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Curation mode uses the compact item layout; any other mode uses the list row layout.
        if (mode == MODE_CURATION) {
            return new MusicOfflineHolder(OfflineItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }else {
            return new MusicOfflineMoreHolder(OfflineItemListBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(OfflineItemHolder holder, int position) {
        // Passes both listeners so the holder can reach the host activity and remove its own item.
        holder.bindView(get(position), position,offlineDataListener,selfListener);
    }

    @Override
    public void init(boolean sortMode) {
        // Each call starts a new task; if calls overlap, each replaces the list when it finishes,
        // so the last one to finish wins.
        new GetOfflineData(sortMode,selfListener).execute();
    }

    private class GetOfflineData extends AsyncTask<Void, Void, List<BaseModel>> {

        /**
         * The enclosing adapter's selfListener, passed in from init.
         */
        BaseOfflineAdapter.SelfListener selfListener;
        boolean sortByName;

        GetOfflineData(boolean sortByName,BaseOfflineAdapter.SelfListener selfListener) {
            this.sortByName = sortByName;
            this.selfListener = selfListener;
        }

        @Override
        protected List<BaseModel> doInBackground(Void... voids) {
            List<BaseModel> list = new ArrayList<>();

            List<MusicData> musicDataList = new ArrayList<>();

            Realm realm = Realm.getDefaultInstance();

            // Reads run inside a transaction; the finally block commits and closes it even when a
            // query throws, after which the exception still propagates.
            realm.beginTransaction();
            try {

            if (sortByName){
                // All records, in ascending order of name.
                musicDataList.addAll(realm.where(MusicData.class).findAllSorted("name"));
            }else {
                List<MusicData> musicDataList1 = realm.where(MusicData.class).findAllSorted("saveAt", Sort.DESCENDING);
                // Example: with 40 saved records the list keeps the 15 newest by saveAt; with 7 it
                // keeps all 7. The min keeps subList inside bounds.
                int max = Math.min(musicDataList1.size(),15);
                musicDataList.addAll(musicDataList1.subList(0,max));
            }

            for (MusicData musicData : musicDataList) {
                // Unwraps each record into its model while the Realm is still open, because Realm
                // objects cannot be read after their instance is closed.
                list.add(musicData.getMusic());
            }
            } finally {
                realm.commitTransaction();
                realm.close();
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<BaseModel> baseModelList) {
            selfListener.addData(baseModelList);
            // Runs on the UI thread. Type 1 is what getDirName maps to the music directory by
            // default.
            offlineDataListener.onDataLoaded(1,baseModelList.isEmpty());
        }
    }
}
