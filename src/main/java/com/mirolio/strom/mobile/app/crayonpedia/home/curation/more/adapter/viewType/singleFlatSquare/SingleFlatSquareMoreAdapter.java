/*
 * Fills the "more" list of a curation section with flat square cards in a grid, and draws category
 * 23 items as full video cards. Unlike the rectangle adapters, it ignores the more-screen layout
 * string. It fixes its own layout manager and a constant 12 dp grid spacing. The more-screen view
 * type is read only to pick the line number that onBindViewHolder passes to each holder along with
 * the item and per-position click handlers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.singleFlatSquare;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.GridSpacingItemDecoration;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatSquare.FlatSquareGridHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder.CurationVideoFullHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.LoadingCurationHolder;

import java.util.List;

public class SingleFlatSquareMoreAdapter extends MoreCurationAdapter {

    public SingleFlatSquareMoreAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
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
        // An unrecognised view type string returns 2, the same as "single-flat-square-2".
        switch (curationPagesMetadata.getViewTypeOnMore()) {
            case "single-flat-square-0":
                return 0;
            case "single-flat-square-1":
                return 1;
            case "single-flat-square-2":
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The grid comes from the superclass helper with the arguments 1 and 1, whatever layout
        // the metadata names.
        return getGridLayoutManager(1, 1);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // The span always comes from getGridSpan, and the gap stays at 12 dp for every span,
        // converted to pixels with the activity's display metrics.
        return new GridSpacingItemDecoration(
                getGridSpan(),
                PixelHelper.dpToPixel(
                        12,
                        curationListener.getBaseActivity().getResources().getDisplayMetrics()),
                true);
    }

    @Override
    public void setUpItemDecoration(RecyclerView recyclerView) {
        // RecyclerView keeps every decoration added to it, so each call stacks one more set of
        // gaps on the same view.
        recyclerView.addItemDecoration(getItemDecoration());
    }

    @Override
    public void addData(List<ModelWithAction> modelWithActions) {
        // The page goes straight to add, with no filtering here.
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

        // Every type other than loading and video gets the flat square holder, without reading the
        // layout string.
        return new FlatSquareGridHolder(parent, true);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {

        // New click handlers holding this position are made on every bind, and the line number is
        // read again from the metadata.
        holder.onBindViewHolder(
                curationPagesMetadata,
                get(position),
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener);
    }
}
