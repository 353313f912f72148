/*
 * Fills the "more" list of a curation section in a RecyclerView, drawing items as rectangle grid
 * cards and category 23 items as full video cards. getItemViewType picks the row type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder gives that holder the page
 * metadata, the item, a line number and per-position click handlers. The metadata and listener
 * held by MoreCurationAdapter drive every choice. The more-screen view type sets the line number,
 * and the more-screen layout sets the spacing decoration.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.rectangle;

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
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.rectangle.RectangleGridHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder.CurationVideoFullHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.LoadingCurationHolder;

import java.util.List;

public class RectangleMoreAdapter extends MoreCurationAdapter {

    public RectangleMoreAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public int getItemViewType(int position) {
        // category 23 is shown with the full video holder (view type 103)
        if (ModelContract.getCategoryInt(get(position).getContentTypeString()) == 23) {
            return 103;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected int getLineNumber() {
        // Gives a line number of 0, 1 or 2, which is passed to each holder on bind. An unknown
        // string such as "rectangle-5" falls to the default and yields 2, the same as
        // "rectangle-2".
        switch (curationPagesMetadata.getViewTypeOnMore()) {
            case "rectangle-0":
                return 0;
            case "rectangle-1":
                return 1;
            case "rectangle-2":
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // "scroll" gets linear spacing of 12 dp, converted to pixels with the host activity's
        // display metrics, so getBaseActivity must return an activity at this point.
        boolean needLayoutScroll = curationPagesMetadata.getLayoutOnMore().equals("scroll");
        if (needLayoutScroll) {
            return new LinearSpacingItemDecoration(
                    PixelHelper.dpToPixel(
                            12,
                            curationListener.getBaseActivity().getResources().getDisplayMetrics()));
        }
        // A one-column grid keeps the superclass decoration instead of grid spacing.
        if (curationPagesMetadata.getLayoutOnMore().equals("grid-1")) {
            return super.getItemDecoration();
        }
        // Denser grids get tighter gaps. A span of 3 keeps 12 dp, while a span of 4 or more drops
        // to 6 dp.
        float size = 12;
        if (getGridSpan() >= 4) {
            size = 6;
        }
        return new GridSpacingItemDecoration(
                getGridSpan(),
                PixelHelper.dpToPixel(
                        size,
                        curationListener.getBaseActivity().getResources().getDisplayMetrics()),
                true);
    }

    @Override
    public void addData(List<ModelWithAction> modelWithActions) {
        // The page goes straight to add, with no filtering or reordering here.
        add(modelWithActions);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 101: loading row, 103: full video row
        if (viewType == 101) {
            return new LoadingCurationHolder(parent);
        } else if (viewType == 103) {
            return new CurationVideoFullHolder(R.layout.item_video_full, parent);
        }
        // Only these five grid names get the grid holder. "scroll" and any other layout value get
        // the same grid holder.
        switch (curationPagesMetadata.getLayoutOnMore()) {
            case "grid":
            case "grid-1":
            case "grid-2":
            case "grid-3":
            case "grid-4":
                return new RectangleGridHolder(parent, true);
        }
        return new RectangleGridHolder(parent, true);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {

        // New OnCoverClick and OnPlayClick objects are made on each bind so they carry this row's
        // position. The line number is read again from the metadata each time.
        holder.onBindViewHolder(
                curationPagesMetadata,
                get(position),
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener);
    }
}
