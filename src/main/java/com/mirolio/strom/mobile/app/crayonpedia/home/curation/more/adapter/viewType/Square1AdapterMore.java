/*
 * Shows curation models as square tiles with a line number of 1 and chooses between scroll and
 * grid holders from the page's layout-on-more setting. Category 23 items become view type 103 and
 * use the full-width video holder. The remaining codes come from the base class, and each of them
 * gets the square holder picked by the switch. Binding posts the holder call with the page
 * metadata and click handlers for the bound position.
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

public class Square1AdapterMore extends MoreCurationAdapter {
    public Square1AdapterMore(Context mContext, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(mContext, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    @Override
    protected int getLineNumber() {
        // This 1 reaches each holder bind, unlike the zero passed by the Square0 adapter.
        return 1;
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
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 103: full-width video
        if (viewType == 103) {
            return new CurationVideoFullHolder(R.layout.item_video_full, parent);
        } else {
            // "grid", "grid-2", "grid-3" and "scroll" all produce the scroll holder, while
            // "grid-4" and any unrecognized string produce the grid holder. A null layout string
            // would throw NullPointerException from this string switch.
            switch (curationPagesMetadata.getLayoutOnMore()) {
                case "grid":
                    return new SquareScrollViewHolder(parent, true);
                case "grid-2":
                    return new SquareScrollViewHolder(parent, true);
                case "grid-3":
                    return new SquareScrollViewHolder(parent, true);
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
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        final ModelWithAction item = get(position);
        // The item is captured before posting, so the holder receives the model that sat at this
        // position when the bind was requested.
        holder.itemView.post(() ->
                holder.onBindViewHolder(curationPagesMetadata, item,
                        getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener));
    }
}
