/*
 * Shows one curation section as a single-column linear list of Row3Line rows and loads more pages
 * as the user reaches the end. Binding of real items is posted to the row's view. When the last
 * row is bound and hasMore is set, the bind clears hasMore and posts a request whose offset is the
 * current item count. List3AdapterPageCallback then appends the reply and sets hasMore again.
 * Clearing the flag before the request keeps repeated binds from sending duplicate requests.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.DataFilter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.List;

public class List3AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public List3AdapterPreference(Context activity, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(activity, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return getLinearLayoutManager(1);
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
        // 101 is the loading placeholder view type
        if (viewType==101)
            return new Row3Line(parent,R.layout.loading_item);
        // Every other view type gets the default Row3Line layout.
        return new Row3Line(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // Loading items are only made visible; they get no data bind and no pagination check.
        if (get(position).isLoadingItem()) {
            holder.itemView.setVisibility(View.VISIBLE);
            return;
        }
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position,new List3AdapterPreferenceCallback(this,holder)), new OnPlayClick(position), curationListener));
        // Example: with 20 items, binding position 19 passes 19 >= 19, and with hasMore true a
        // request goes out with offset "20".
        if (position >= getAll().size() - 1 && hasMore) {
            hasMore = false;
            holder.itemView.post(() -> {
                DataFilter dataFilter = curationPagesMetadata.getDataFilter();
                // The size is read inside the posted lambda, so the offset reflects the list when
                // the post runs, not when the bind happened.
                dataFilter.setOffset(String.valueOf(getAll().size()));
                ServiceGenerator.createCurationService(holder.itemView.getContext()).getCurationPagesContents(dataFilter).enqueue(new List3AdapterPageCallback(this));
            });
        }
    }
}
