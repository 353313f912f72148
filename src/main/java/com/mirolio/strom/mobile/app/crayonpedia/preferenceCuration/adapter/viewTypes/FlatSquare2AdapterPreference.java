/*
 * Fills one curation section of a RecyclerView with items drawn as flat squares in a grid, and
 * every item uses a GridFlatSquareViewHolder. The layout string in curationPagesMetadata picks the
 * grid's first argument. Binding is posted to the item view, and the holder then gets the
 * metadata, the item, the line value 2 and click handlers. Each cover click carries a
 * FlatSquare2AdapterPreferenceCallback, so a finished preference selection comes back to this
 * adapter together with its holder.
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
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder.GridFlatSquareViewHolder;

import java.util.List;

public class FlatSquare2AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public FlatSquare2AdapterPreference(Context activity, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(activity, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Maps the layout name to the first argument: "grid-3" gives getGridLayoutManager(3, 1)
        // and "grid" gives 1. Any unlisted name falls through to the same result as "grid-2". A
        // null layout would make the String switch throw NullPointerException.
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
        return 2;
    }

    @Override
    public void addData(List<ModelWithAction> all) {
        add(all);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All branches, including the fallback, build the same holder type, so the layout name
        // does not change which holder is used.
        switch (curationPagesMetadata.getLayout()) {
            case "grid-2":
            case "grid-3":
            case "grid-4":
            case "grid":
                return new GridFlatSquareViewHolder(parent);
        }
        return new GridFlatSquareViewHolder(parent);
    }
    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // get(position) runs inside the posted lambda, so it reads the item at that index when the
        // post runs, not when the bind is called.
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position,new FlatSquare2AdapterPreferenceCallback(this,holder)), new OnPlayClick(position), curationListener));
    }
}
