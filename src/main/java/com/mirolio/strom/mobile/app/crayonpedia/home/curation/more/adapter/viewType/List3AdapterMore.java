/*
 * Shows a page of curation models as three-line rows and picks the holder for each item from its
 * content category. getItemViewType maps category 5 to 102 and category 23 to 103, and leaves
 * every other category to the base class. onCreateViewHolder turns those codes into a circular
 * row, a full-width video holder, a loading row for 101, or a plain three-line row. Loading items
 * are made visible but not bound; every other item has its bind posted to the row's view.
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
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3LineCircle;

import java.util.List;

public class List3AdapterMore extends MoreCurationAdapter {
    public List3AdapterMore(Context mContext, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(mContext, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 101: loading row, 102: circular row, 103: full-width video
        if (viewType == 101)
            return new Row3Line(parent, R.layout.loading_item);
        else if (viewType == 102)
            return new Row3LineCircle(parent, true);
        else if (viewType ==  103){
            return new CurationVideoFullHolder(R.layout.item_video_full,parent);
        }
        // Any other code, including whatever the base class returns, falls through to the plain
        // three-line row.
        return new Row3Line(parent);
    }

    @Override
    protected int getLineNumber() {
        // A zero line number is forwarded into every holder bind for this adapter.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The content type string is first turned into a category number, and only the two values
        // checked below change the view type.
        final int type = ModelContract.getCategoryInt(get(position).getContentTypeString());
        if (type == 5) {
            return 102;
        } else if (type == 23) {
            return 103;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        final ModelWithAction item = get(position);
        // A loading item is only made visible and gets no bind call, so no model, metadata or
        // click handlers reach its holder.
        if (item.isLoadingItem())
            holder.itemView.setVisibility(View.VISIBLE);
        else
            holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata, item, getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener));
    }
}
