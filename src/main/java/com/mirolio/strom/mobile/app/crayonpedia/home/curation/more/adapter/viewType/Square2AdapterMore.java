/*
 * Shows curation models as square tiles with a line number of 2. Category 23 items map to view
 * type 103 and a full-width video holder. Other items take the base class's view type and a square
 * holder chosen from the page's layout-on-more setting. Unlike the other square adapters, the grid
 * holder here is built with false as its second argument. Each bind is posted with the metadata,
 * the line number and click handlers for the position.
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

public class Square2AdapterMore extends MoreCurationAdapter
{
    public Square2AdapterMore(Context mContext, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener)
    {
        super(mContext, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models)
    {
        this.add(models);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // 103: full-width video
        if (viewType == 103)
        {
            return new CurationVideoFullHolder(R.layout.item_video_full, parent);
        } else
        {
            // "grid", "grid-2", "grid-3" and "scroll" give a scroll holder built with true, and
            // "grid-4" and anything else give a grid holder built with false; for example,
            // "grid-4" yields SquareGridViewHolder(parent, false). A null layout would throw
            // NullPointerException here.
            switch (curationPagesMetadata.getLayoutOnMore())
            {
                case "grid":
                    return new SquareScrollViewHolder(parent, true);
                case "grid-2":
                    return new SquareScrollViewHolder(parent, true);
                case "grid-3":
                    return new SquareScrollViewHolder(parent, true);
                case "grid-4":
                    return new SquareGridViewHolder(parent, false);
                case "scroll":
                    return new SquareScrollViewHolder(parent, true);
                default:
                    return new SquareGridViewHolder(parent, false);
            }
        }
    }

    @Override
    protected int getLineNumber()
    {
        // The 2 is passed into every holder bind from onBindViewHolder.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only category 23 changes the view type; any other category, for example 5, returns
        // whatever the base class gives for that position.
        final int type = ModelContract.getCategoryInt(get(position).getContentTypeString());
        if (type == 23)
        {
            return 103;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position)
    {
        // Bound through post; the model is looked up by position at bind time rather than when
        // the post runs.
        final ModelWithAction item = get(position);
        // OnCoverClick and OnPlayClick receive the position as it was when the bind was requested.
        holder.itemView.post(() ->
                holder.onBindViewHolder(curationPagesMetadata, item,
                        getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener));
    }
}
