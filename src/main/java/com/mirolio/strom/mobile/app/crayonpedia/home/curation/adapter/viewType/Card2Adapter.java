/*
 * Shows one curated section as stacked cards. Each model from addData becomes its own row, laid
 * out by the base linear helper with argument 1. Every row is bound through a CardViewHolder with
 * the section, the listener, and cover and play click handlers for its position.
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
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.CardViewHolder;

import java.util.List;

public class Card2Adapter extends BaseCurationItemAdapter {

    public Card2Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Same argument as the other card adapters, while Grid2Adapter passes 0.
        return getLinearLayoutManager(1);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        // View.post defers filling the holder to the UI thread. The click handlers keep the
        // position the row had when the bind was requested.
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
        // Fixed at 0 for these cards and passed to the holder as its line number.
        return 0;
    }
}
