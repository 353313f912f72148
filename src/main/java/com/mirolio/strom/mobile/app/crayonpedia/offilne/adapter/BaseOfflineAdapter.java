/*
 * Abstract list adapter shared by the offline content lists. It holds a display mode and a
 * listener back to the host screen. Its inner SelfListener lets subclass loaders and item holders
 * replace, remove or collect the adapter's items without a reference to the adapter itself. init
 * does nothing here; subclasses override it to start loading.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.holder.OfflineItemHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOfflineAdapter extends ListAdapter<BaseModel, OfflineItemHolder> {

    /**
     * Subclasses choose compact holders for MODE_CURATION and list holders for any other mode
     * value.
     */
    public static final int MODE_CURATION = 0;
    public static final int MODE_MORE = 1;

    int mode;
    OfflineDataListener offlineDataListener;


    public BaseOfflineAdapter(OfflineDataListener offlineDataListener,int mode){
        this.offlineDataListener = offlineDataListener;
        this.mode = mode;
    }

    public interface OfflineDataListener {
        BaseActivity getBaseActivity();
        void onDataLoaded(int type,boolean isEmpty);
    }

    public interface SelfListener{
        void addData(List<BaseModel> list);
        void removeData(int position);
        List<PlayableModel> getAllData();
    }

    SelfListener selfListener = new SelfListener() {
        @Override
        public void addData(List<BaseModel> list) {
            // Clears the list before adding, so each load replaces the contents instead of
            // appending to them.
            BaseOfflineAdapter.this.clearAll();
            BaseOfflineAdapter.this.add(list);
        }

        @Override
        public List<PlayableModel> getAllData() {

            List<PlayableModel> playableModels = new ArrayList<>();

            // Keeps only items that are PlayableModel instances, in list order, and skips the
            // rest.
            for (BaseModel baseModel:BaseOfflineAdapter.this.getAll()){
                if (baseModel instanceof PlayableModel){
                    playableModels.add((PlayableModel)baseModel);
                }
            }

            return playableModels;
        }

        @Override
        public void removeData(int position) {
            BaseOfflineAdapter.this.remove(position);
            // Redraws the whole list; every item after the removed position moves up by one index.
            BaseOfflineAdapter.this.notifyDataSetChanged();
        }
    };

    /**
     * sortMode true means sort by name in the subclasses; false means the newest saved items
     * first.
     */
    public void init(boolean sortMode){

    }
}
