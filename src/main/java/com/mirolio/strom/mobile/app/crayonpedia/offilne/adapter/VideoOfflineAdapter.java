/*
 * Loads saved video entries from the default Realm on a background thread and shows them with
 * video holders chosen by mode. init starts GetOfflineData. Its result replaces the adapter's
 * items through selfListener, and the host then learns through onDataLoaded whether any videos
 * were found.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.VideoData;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ItemVideoFullBinding;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ItemVideoSizedBinding;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.OfflineItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.VideoOfflineHolder;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.VideoOfflineMoreHolder;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class VideoOfflineAdapter extends BaseOfflineAdapter {

    public VideoOfflineAdapter(OfflineDataListener offlineDataListener, int mode) {
        super(offlineDataListener,mode);
    }

    @Override
    public OfflineItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Curation mode uses the sized video layout; any other mode uses the full-width video
        // layout.
        if (mode == MODE_CURATION) {
            return new VideoOfflineHolder(ItemVideoSizedBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }else {
            return new VideoOfflineMoreHolder(ItemVideoFullBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(OfflineItemHolder holder, int position) {
        // Both listeners go to the holder so it can reach the host and remove its own item.
        holder.bindView(get(position), position,offlineDataListener,selfListener);
    }

    @Override
    public void init(boolean sortMode) {
        // Each call starts a new load, and the last task to finish sets the list.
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

            List<VideoData> videoDataList = new ArrayList<>();

            Realm realm = Realm.getDefaultInstance();

            realm.beginTransaction();

            if (sortByName){
                // All records, ordered by name ascending.
                videoDataList.addAll(realm.where(VideoData.class).findAllSorted("name"));
            }else {
                List<VideoData> videoDataList1 = realm.where(VideoData.class).findAllSorted("saveAt", Sort.DESCENDING);
                // Example: 16 saved videos keep the 15 newest by saveAt and drop the oldest; 0
                // saved gives max 0 and an empty subList.
                int max = Math.min(videoDataList1.size(),15);
                videoDataList.addAll(videoDataList1.subList(0,max));
            }

            realm.commitTransaction();

            // Runs after the commit but before close, so the records are still readable while each
            // is turned into its model.
            for (VideoData video : videoDataList) {
                list.add(video.getVideo());
            }

            // Closed only once every model has been extracted.
            realm.close();

            return list;
        }

        @Override
        protected void onPostExecute(List<BaseModel> baseModelList) {
            selfListener.addData(baseModelList);
            // Type 23 is the value getDirName maps to the video directory; this runs on the UI
            // thread.
            offlineDataListener.onDataLoaded(23,baseModelList.isEmpty());
        }
    }
}
