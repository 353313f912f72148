/*
 * Loads saved upload entries from the default Realm on a background thread and shows them with
 * holders chosen by mode. init starts GetOfflineData. Its result replaces the adapter's items
 * through selfListener, and the host is told through onDataLoaded whether the result is empty.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.UploadedData;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemBinding;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemListBinding;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.OfflineItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.UploadOfflineHolder;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.UploadOfflineMoreHolder;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class UploadOfflineAdapter extends BaseOfflineAdapter {

    public UploadOfflineAdapter(OfflineDataListener offlineDataListener, int mode) {
        super(offlineDataListener,mode);
    }

    @Override
    public OfflineItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Curation mode inflates the compact item layout; other modes inflate the list row layout.
        if (mode == MODE_CURATION) {
            return new UploadOfflineHolder(OfflineItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }else {
            return new UploadOfflineMoreHolder(OfflineItemListBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(OfflineItemHolder holder, int position) {
        // The holder receives both listeners so it can reach the host and remove its own row.
        holder.bindView(get(position), position,offlineDataListener,selfListener);
    }

    @Override
    public void init(boolean sortMode) {
        // Starts a fresh task per call; with overlapping calls, the last to finish sets the list.
        new GetOfflineData(sortMode,selfListener).execute();
    }

    private class GetOfflineData extends AsyncTask<Void, Void, List<BaseModel>> {

        /**
         * The enclosing adapter's selfListener, handed in by init.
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

            List<UploadedData> uploadedDataList = new ArrayList<>();

            Realm realm = Realm.getDefaultInstance();

            realm.beginTransaction();

            if (sortByName){
                // Every record, sorted by name in ascending order.
                uploadedDataList.addAll(realm.where(UploadedData.class).findAllSorted("name"));
            }else {
                List<UploadedData> uploadedDataList1 = realm.where(UploadedData.class).findAllSorted("saveAt", Sort.DESCENDING);
                // Example: 25 saved records keep the 15 with the latest saveAt; 4 records keep all
                // 4. The min keeps subList inside bounds.
                int max = Math.min(uploadedDataList1.size(),15);
                uploadedDataList.addAll(uploadedDataList1.subList(0,max));
            }

            realm.commitTransaction();

            // The transaction is already committed, but the instance stays open until after this
            // loop, so the records can still be read while they are unwrapped.
            for (UploadedData uploadedData : uploadedDataList) {
                list.add(uploadedData.getUpload());
            }

            // Closed only after every model has been taken out of its record.
            realm.close();

            return list;
        }

        @Override
        protected void onPostExecute(List<BaseModel> baseModelList) {
            selfListener.addData(baseModelList);
            // Type 6 is the value getDirName maps to the upload directory; this runs on the UI
            // thread.
            offlineDataListener.onDataLoaded(6,baseModelList.isEmpty());
        }
    }
}
