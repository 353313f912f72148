/*
 * Fills a curation section with one full-width cell: addData keeps only the first model of each
 * list it receives, a one-column grid lays it out, and every position gets a Grid1ViewHolder. Each
 * bind passes the section metadata, the item, line number 0 and click handlers made for that
 * position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Grid1ViewHolder;

import java.util.List;

/**
 * Section that shows only its first item, as one full-width grid cell.
 */
public class SingleAdapter extends BaseCurationItemAdapter {

    public SingleAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // One column, so each item spans the section's full width.
        return getGridLayoutManager(1, RecyclerView.VERTICAL);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        // Only the first item is shown
        if (!models.isEmpty()) {
            // Each call adds at most one item, so two calls with non-empty lists leave two items;
            // an empty list adds nothing.
            add(models.get(0));
        }
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Grid1ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // New cover and play handlers are made on each bind, tied to the position being bound.
        holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(),
                new OnCoverClick(position), new OnPlayClick(position), curationListener);
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
