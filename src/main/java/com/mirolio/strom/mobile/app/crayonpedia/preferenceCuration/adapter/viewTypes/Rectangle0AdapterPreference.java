/*
 * Fills one curation section of a RecyclerView with rectangular grid cells, and every item uses a
 * GridRectangleViewHolder. The layout string in curationPagesMetadata picks the grid's first
 * argument. Binding is posted to the item view, and the holder then gets the metadata, the item,
 * the line value 0 and click handlers. Each cover click carries a
 * Rectangle0AdapterPreferenceCallback, so a finished preference selection comes back to this
 * adapter with the holder it concerns.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder.GridRectangleViewHolder;

import java.util.List;

public class Rectangle0AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public Rectangle0AdapterPreference(Context activity, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(activity, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Maps the layout name to the first argument: "grid-4" gives getGridLayoutManager(4, 1)
        // and "grid" gives 1. Any unlisted name falls through to the "grid-2" result. A null
        // layout would make the String switch throw NullPointerException.
        switch (curationPagesMetadata.getLayout()) {
            case "grid-2":
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            case "grid-4":
                return getGridLayoutManager(4, 1);
            case "grid":
                return getGridLayoutManager(1, 1);
        }
        return getGridLayoutManager(2, 1);
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }

    @Override
    public void addData(List<ModelWithAction> all) {
        add(all);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch and the fallback return a GridRectangleViewHolder, so the layout name has
        // no effect on the holder type.
        switch (curationPagesMetadata.getLayout()) {
            case "grid-2":
            case "grid-3":
            case "grid-4":
            case "grid":
                return new GridRectangleViewHolder(parent);
        }
        return new GridRectangleViewHolder(parent);
    }
    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // The item is looked up inside the posted lambda, so it is the one at that position when
        // the post runs.
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position,new Rectangle0AdapterPreferenceCallback(this,holder)), new OnPlayClick(position), curationListener));

    }
}
