/*
 * Shows the "more" list as grid cells using GridViewHolder, with category 23 content given a
 * full-width video holder. getItemViewType returns 103 for that category and otherwise the base
 * type: 101 for the loading placeholder and 0 for the rest. onCreateViewHolder maps 103 to
 * CurationVideoFullHolder and every other type to GridViewHolder. Pages are appended whole through
 * add, and binding is posted to the item view.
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
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.GridViewHolder;

import java.util.List;

public class Grid2AdapterMore extends MoreCurationAdapter {
    public Grid2AdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);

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
            return new GridViewHolder(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The category check comes first, so category 23 gets 103 even when the item is flagged as
        // loading.
        if (ModelContract.getCategoryInt(get(position).getContentTypeString()) == 23) {
            return 103;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * The bind is deferred with post. The item is read before posting, so a list changed in
     * between still binds the item this holder was created for.
     */
    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, final int position) {
        final ModelWithAction item = get(position);
        // Both listeners are built before posting from the bind-time position. A tap reads
        // whatever item sits at that index when clicked.
        final OnCoverClick coverClick = new OnCoverClick(position);
        final OnPlayClick playClick = new OnPlayClick(position);
        holder.itemView.post(() -> {
            holder.onBindViewHolder(curationPagesMetadata, item, getLineNumber(), coverClick, playClick, curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }


}
