/*
 * Shows a page of curation models as square tiles whose holder depends on the page's
 * layout-on-more setting. getItemViewType sends category 23 to the full-width video holder and
 * leaves everything else to the base class. onCreateViewHolder picks a scroll holder for "scroll"
 * and a grid holder for anything else. Each bind first stamps the curation page id on the model as
 * its source content id, then posts the holder bind with a zero line number.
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
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.SquareGridViewHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.SquareScrollViewHolder;

import java.util.List;

public class Square0AdapterMore extends MoreCurationAdapter {
    public Square0AdapterMore(Context mContext, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(mContext, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 103: full-width video
        if (viewType == 103) {
            return new CurationVideoFullHolder(R.layout.item_video_full, parent);
        } else {
            // A string switch throws NullPointerException if getLayoutOnMore returns null, so the
            // metadata must supply a layout. Every grid variant and every unknown string gets the
            // same grid holder; for example, "grid-3" and "list" both yield
            // SquareGridViewHolder(parent, true).
            switch (curationPagesMetadata.getLayoutOnMore()) {
                case "grid":
                case "grid-2":
                case "grid-3":
                case "grid-4":
                    return new SquareGridViewHolder(parent, true);
                case "scroll":
                    return new SquareScrollViewHolder(parent, true);
                default:
                    return new SquareGridViewHolder(parent, true);
            }
        }
    }

    @Override
    protected int getLineNumber() {
        // Zero is forwarded to every holder bind from onBindViewHolder.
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
        final ModelWithAction item = get(position);
        // The id is written onto the model at each bind and before the post, so the model the
        // holder receives already carries the curation page id as its source.
        item.setSourceContentId(curationPagesMetadata.getCurationPageId());
        holder.itemView.post(() ->
                holder.onBindViewHolder(curationPagesMetadata, item, getLineNumber(),
                        new OnCoverClick(position), new OnPlayClick(position), curationListener));
    }

}
