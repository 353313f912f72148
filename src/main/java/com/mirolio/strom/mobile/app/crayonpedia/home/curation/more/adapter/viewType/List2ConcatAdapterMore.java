/*
 * Feeds a page of curation models into one-line list rows. addData appends the whole page, and
 * every position gets the same holder whatever its view type. Each bind is handed to the row's
 * view queue along with the page metadata, a line number of zero and click handlers tied to the
 * bound position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.ListOneLineViewHolder;

import java.util.List;

public class List2ConcatAdapterMore extends MoreCurationAdapter {
    public List2ConcatAdapterMore(Context mContext, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(mContext, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        // The whole page is appended, unlike the single-tile adapter, which keeps only the first
        // model of each page.
        add(models);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the one-line holder, including any row the base
        // class types differently.
        return new ListOneLineViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        // Binding is deferred to the item view's message queue; the model is read by position
        // when the bind is requested, not when the post runs.
        final ModelWithAction item = get(position);
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata, item ,
                getLineNumber(),new OnCoverClick(position),new OnPlayClick(position) ,curationListener));
    }

    @Override
    protected int getLineNumber() {
        // This zero is passed as the line number into each holder bind in onBindViewHolder.
        return 0;
    }
}
