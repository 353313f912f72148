/*
 * Shows the curation page's "more" list with a PreferenceTtxHolder for every item.
 * onCreateViewHolder ignores viewType, so the loading placeholder gets the same holder. Each page
 * is appended whole through add, and binding is posted to the item view with the base class's
 * click listeners for the bound position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.holder.PreferenceTtxHolder;

import java.util.List;

public class B1NiAdapterMore extends MoreCurationAdapter {
    public B1NiAdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context , curationPagesMetadata, curationListener);

    }

    @Override
    public void addData(List<ModelWithAction> dataList) {
        add(dataList);
    }



    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreferenceTtxHolder(parent);
    }

    /**
     * Binding is posted to the item view, so it runs after layout. get(position) is read when the
     * bind call is made, not when the post runs.
     */
    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        final ModelWithAction item = get(position);
        // The click listeners are created inside the posted task but from the position passed in
        // now. They point at the bind-time position, and on a tap they read whatever item sits
        // there.
        holder.itemView.post(() -> {
            holder.onBindViewHolder(curationPagesMetadata, item, getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }


}
