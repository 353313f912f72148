/*
 * Shows a curation section as a single tile. addData keeps at most the first model of each page,
 * position 0 is bound, and every later position is hidden. A category 23 item is given view type
 * 103 and a full-width video holder; everything else uses a one-item grid holder. The bind is
 * posted to the view with the metadata, a zero line number and click handlers for that position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder.CurationVideoFullHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Grid1ViewHolder;

import java.util.List;

public class SingleAdapterMore extends MoreCurationAdapter {
    public SingleAdapterMore(Context mContext, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(mContext, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        // Only the first item is shown
        if (!models.isEmpty()) {
            // Each call adds one model, so repeated calls can still grow the list past one item;
            // onBindViewHolder hides those extra rows.
            add(models.get(0));
        }
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 103: full-width video
        if (viewType == 103) {
            return new CurationVideoFullHolder(R.layout.item_video_full, parent);
        } else {
            // Every code other than 103 gets the one-item grid holder.
            return new Grid1ViewHolder(parent);
        }
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        final int type = ModelContract.getCategoryInt(get(position).getContentTypeString());
        if (type == 23) {
            return 103;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        // Rows past the first are set to GONE and never bound, so only position 0 shows content.
        if (position > 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Visibility is reset to VISIBLE because a recycled holder may have been hidden
            // earlier at a later position.
            holder.itemView.setVisibility(View.VISIBLE);
            // The first row is bound through post, after the view has been queued, with the model
            // read now, so a list changed before the post runs still binds this row's item.
            final ModelWithAction item = get(position);
            holder.itemView.post(() ->
                    holder.onBindViewHolder(curationPagesMetadata, item,
                            getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener));
        }
    }
}
