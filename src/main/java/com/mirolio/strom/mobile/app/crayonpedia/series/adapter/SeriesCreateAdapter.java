/*
 * Holds the podcasts chosen for a new series, alongside idList, a list of their ids in the same
 * order as the adapter's items. Each mutation updates both lists together. Ids are looked up in
 * idList to find the item index to insert, remove or replace.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.series.CreateSeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.holder.SeriesCreateHolder;
import com.mirolio.strom.mobile.app.crayonpedia.series.model.PodcastCreateModel;

import java.util.ArrayList;
import java.util.List;

public class SeriesCreateAdapter extends ListAdapter<PodcastCreateModel, SeriesCreateHolder> {

    private List<String> idList = new ArrayList<>();
    private CreateSeriesFragmentListener seriesFragmentListener;

    public SeriesCreateAdapter(CreateSeriesFragmentListener seriesFragmentListener) {
        this.seriesFragmentListener = seriesFragmentListener;
    }

    @Override
    public SeriesCreateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesCreateHolder(parent);
    }

    @Override
    public void onBindViewHolder(SeriesCreateHolder holder, int position) {
        holder.bindView(get(position), position, seriesFragmentListener);
    }

    public void addItem(PodcastCreateModel item) {
        // A single item whose id is already listed is skipped; otherwise it goes to the top.
        // Example: ids [x, y] plus z become [z, x, y].
        if (idList.indexOf(item.getId()) >= 0) return;
        idList.add(0, item.getId());
        add(item, 0);
    }

    public void addItems(List<PodcastCreateModel> items) {
        for (PodcastCreateModel item : items) {
            // Bulk adds append in the given order and do not check for ids already present.
            idList.add(item.getId());
        }
        add(items);
    }

    public void removeItem(String id) {
        int index = idList.indexOf(id);
        // An unknown id is ignored, leaving both lists untouched.
        if (index < 0) return;
        idList.remove(index);
        remove(index);
    }

    public int getIndexById(String id) {
        return idList.indexOf(id);
    }

    public void onPodcastCreated(String oldId, Upload upload) {
        int index = idList.indexOf(oldId);
        // If the old id is not listed, nothing changes. Otherwise the entry is replaced in place
        // by the server upload: it keeps its position but takes the new id, so later lookups use
        // that id.
        if (index < 0) return;
        idList.set(index, upload.getId());
        set(index, new PodcastCreateModel(upload));
        notifyItemChanged(index);
    }

    public List<String> getIdList() {
        // Returns the live list, not a copy, so callers see later changes, and any change they
        // make shifts the id-to-index pairing.
        return idList;
    }
}
