/*
 * Shows the "more" list as grid cells using GridOneViewHolder, with category 23 content given a
 * full-width video holder. getItemViewType returns 103 for that category and otherwise the base
 * type: 101 for the loading placeholder and 0 for the rest. onCreateViewHolder maps 103 to
 * CurationVideoFullHolder and every other type, the placeholder included, to GridOneViewHolder.
 * Pages are appended whole through add.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder.CurationVideoFullHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.GridOneViewHolder;

import java.util.List;

public class Grid1AdapterMore extends MoreCurationAdapter {
    public Grid1AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context ,curationPagesMetadata, curationListener);

    }


    @Override
    public void addData(List<ModelWithAction> dataList) {
        // Appends the whole page, so every item becomes its own cell.
        add(dataList);
    }



    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 103) {   //full-width video cover
            return new CurationVideoFullHolder(R.layout.item_video_full,parent);
        } else {
            return new GridOneViewHolder(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The category check runs before the base class's loading check, so any item whose content
        // type maps to category 23 gets 103, whatever its loading flag.
        if (ModelContract.getCategoryInt(get(position).getContentTypeString()) == 23) {
            return 103;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Binding is posted, but the item at this position is fetched now, so changes made before
     * the post runs do not affect it.
     */
    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, final int position) {
        final ModelWithAction item = get(position);
        holder.itemView.post(() -> {
            // The listeners keep the bind-time position and read the item at that index when
            // tapped.
            holder.onBindViewHolder(curationPagesMetadata, item, getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }


}
