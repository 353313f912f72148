/*
 * Loads saved radio content entries from the default Realm on a background thread and shows them
 * with holders chosen by mode. init starts GetOfflineData. When it finishes, its list replaces the
 * adapter's items through selfListener, and the host learns through onDataLoaded whether anything
 * was found.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.RadioContentData;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemBinding;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemListBinding;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.OfflineItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.RadioContentOfflineHolder;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.RadioContentOfflineMoreHolder;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RadioContentOfflineAdapter extends BaseOfflineAdapter {

    public RadioContentOfflineAdapter(OfflineDataListener offlineDataListener, int mode) {
        super(offlineDataListener,mode);
    }

    @Override
    public OfflineItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Curation mode uses the compact item layout; any other mode uses the list row layout.
        if (mode == MODE_CURATION) {
            return new RadioContentOfflineHolder(OfflineItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }else {
            return new RadioContentOfflineMoreHolder(OfflineItemListBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(OfflineItemHolder holder, int position) {
        // Gives the holder the host listener and selfListener so it can open the host activity or
        // remove its own row.
        holder.bindView(get(position), position,offlineDataListener,selfListener);
    }

    @Override
    public void init(boolean sortMode) {
        // A new task on each call; overlapping loads each replace the list, and the last to finish
        // wins.
        new GetOfflineData(sortMode,selfListener).execute();
    }

    private class GetOfflineData extends AsyncTask<Void, Void, List<BaseModel>> {

        /**
         * Set from init to the enclosing adapter's selfListener.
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

            List<RadioContentData> radioContentDataList = new ArrayList<>();

            Realm realm = Realm.getDefaultInstance();

            // The finally block commits and closes the transaction whether or not the queries
            // succeed; an exception still propagates after cleanup.
            realm.beginTransaction();
            try {

            if (sortByName){
                // Every record, sorted by name in ascending order.
                radioContentDataList.addAll(realm.where(RadioContentData.class).findAllSorted("name"));
            }else {
                List<RadioContentData> radioContentDataList1 = realm.where(RadioContentData.class).findAllSorted("saveAt", Sort.DESCENDING);
                // Caps the newest-first list at 15. Example: 3 records gives max 3 and all are
                // kept; 20 gives max 15 and the 5 oldest by saveAt are dropped.
                int max = Math.min(radioContentDataList1.size(),15);
                radioContentDataList.addAll(radioContentDataList1.subList(0,max));
            }

            for (RadioContentData video : radioContentDataList) {
                // Each record is turned into its model inside the try, before the Realm closes,
                // because managed Realm objects become unreadable once their instance is closed.
                list.add(video.getRadioCintent());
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
            // Runs on the UI thread after the load. Type 8 is the value getDirName maps to the
            // radio content directory.
            offlineDataListener.onDataLoaded(8,baseModelList.isEmpty());
        }
    }
}
