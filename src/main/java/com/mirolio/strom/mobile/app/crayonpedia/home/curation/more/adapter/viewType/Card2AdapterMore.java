/*
 * Shows the "more" list with a CardViewHolder for every item, the loading placeholder included,
 * since viewType is ignored. Each page is appended whole through add. Binding is posted to the
 * item view and wires in the base class's cover and play listeners for the bound position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.CardViewHolder;

import java.util.List;

public class Card2AdapterMore extends MoreCurationAdapter {
    public Card2AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context , curationPagesMetadata, curationListener);

    }

    @Override
    public void addData(List<ModelWithAction> dataList) {
        add(dataList);
    }



    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(parent);
    }

    /**
     * Binding is deferred with post. The item at the position is looked up before posting, so
     * list changes made before the post runs do not affect what is bound.
     */
    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        final ModelWithAction item = get(position);
        // The listeners keep the position passed in now, not the holder's position when the post
        // runs; on a tap they read the item at that index.
        holder.itemView.post(() -> {
            holder.onBindViewHolder(curationPagesMetadata, item, getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }


}
