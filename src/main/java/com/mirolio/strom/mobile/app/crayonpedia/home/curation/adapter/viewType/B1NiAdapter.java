/*
 * Renders one curated section's items as grid cells. The base adapter keeps the section and the
 * listener. getLayoutManager supplies a grid, addData appends each model as its own row, and every
 * row is bound through a PreferenceTtxHolder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.holder.PreferenceTtxHolder;

import java.util.List;

public class B1NiAdapter extends BaseCurationItemAdapter {

    public B1NiAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Passes 2 and 1 to the base grid helper, whereas the carousel passes 1 and 1.
        return getGridLayoutManager(2, 1);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreferenceTtxHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        // The bind is posted to the row view's message queue, so it runs on the UI thread after
        // the current pass. get(position) is read when that task runs, not when onBindViewHolder
        // is called.
        holder.itemView.post(() -> holder.onBindViewHolder(
                curationPagesMetadata,
                get(position),
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener));
    }

    @Override
    protected int getLineNumber() {
        // Fixed at 0 for this section type and handed to the holder on each bind.
        return 0;
    }
}
