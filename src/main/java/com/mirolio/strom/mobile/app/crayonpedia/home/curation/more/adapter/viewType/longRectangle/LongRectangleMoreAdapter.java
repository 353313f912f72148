/*
 * Feeds a long-rectangle "more" curation list, reading layout and view-type strings from
 * CurationPagesMetadata. Items whose category resolves to 23 become view type 103, which
 * onCreateViewHolder turns into a full video holder. Type 101 becomes a loading holder, and all
 * remaining types become a LongRectangleGridHolder. getItemDecoration spaces items by the layout
 * string and grid span. onBindViewHolder passes each holder the item, a line count and
 * per-position click handlers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.longRectangle;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.GridSpacingItemDecoration;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.LinearSpacingItemDecoration;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.longRectangle.LongRectangleGridHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder.CurationVideoFullHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.LoadingCurationHolder;

import java.util.List;

public class LongRectangleMoreAdapter extends MoreCurationAdapter {


    public LongRectangleMoreAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener listener) {
        super(context, curationPagesMetadata, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Items are checked one by one; any category other than exactly 23 defers to the parent
        // adapter's view type.
        if (ModelContract.getCategoryInt(get(position).getContentTypeString()) == 23) {
            return 103;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * The count returned here goes to every holder in onBindViewHolder: "long-rectangle-0" gives 0
     * and "long-rectangle-1" gives 1.
     */
    @Override
    protected int getLineNumber() {
        // Unknown or missing view-type strings fall through to 2, the same as "long-rectangle-2".
        switch (curationPagesMetadata.getViewTypeOnMore()) {
            case "long-rectangle-0":
                return 0;
            case "long-rectangle-1":
                return 1;
            case "long-rectangle-2":
            default:
                return 2;
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration;
        // The layout string must not be null, as equals is called on it. "scroll" uses a 12dp
        // linear spacing converted with the activity's display metrics.
        if (curationPagesMetadata.getLayoutOnMore().equals("scroll")) {
            itemDecoration = new LinearSpacingItemDecoration(PixelHelper.dpToPixel(12.0F,
                    curationListener.getBaseActivity().getResources().getDisplayMetrics()));
        } else if (curationPagesMetadata.getLayoutOnMore().equals("grid-1")) {
            // "grid-1" keeps whatever decoration the parent adapter builds.
            itemDecoration = super.getItemDecoration();
        } else {
            // Spacing shrinks for dense grids: a span of 4 or more gives 6dp, and a span below 4,
            // such as 2, gives 12dp. The final argument is passed as true.
            float spacing = getGridSpan() >= 4 ? 6.0F : 12.0F;
            itemDecoration = new GridSpacingItemDecoration(getGridSpan(), PixelHelper.dpToPixel(spacing, curationListener.getBaseActivity().getResources().getDisplayMetrics()), true);
        }
        return itemDecoration;
    }

    @Override
    public void addData(List<ModelWithAction> response) {
        // The incoming page goes straight to add.
        add(response);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCurationItemHolder holder = null;

        /*
         **  Loading view type displays the loading layout on the Adapter
         */
        if (viewType == 101) {
            holder = new LoadingCurationHolder(parent);
        } else if (viewType == 103) {
            holder =  new CurationVideoFullHolder(R.layout.item_video_full, parent);
        } else {
            // An unrecognised layout falls to the same grid holder, so this switch never leaves
            // holder null.
            switch (curationPagesMetadata.getLayoutOnMore()) {
                case "grid-1":
                case "grid-2":
                case "grid-3":
                case "grid-4":
                case "grid":
                    holder = new LongRectangleGridHolder(parent, true);
                    break;
                case "scroll":
                default:
                    holder = new LongRectangleGridHolder(parent, true);
                    break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        // Handlers are created per bind with the bound position, so a recycled holder always
        // reports the item it currently shows.
        holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
    }

}
