/*
 * Shows one curated section through GridViewHolder cells. The base linear helper is called with
 * argument 0, where the card and list adapters pass 1. addData appends each model as a row, and
 * each bind is posted to the row's view with the section, its item, click handlers and the
 * listener.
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
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.GridViewHolder;

import java.util.List;

public class Grid2Adapter extends BaseCurationItemAdapter {

    public Grid2Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Argument 0 is unique among these section adapters; the others pass 1.
        return getLinearLayoutManager(0);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        // The posted bind runs on the UI thread after the current pass. get(position) is evaluated
        // inside the task, so it reflects the list at that moment.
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
        // Fixed at 0 for this type and handed to the holder on each bind.
        return 0;
    }
}
