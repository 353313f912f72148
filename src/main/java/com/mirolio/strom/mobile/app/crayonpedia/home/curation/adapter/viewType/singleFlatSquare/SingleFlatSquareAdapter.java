/*
 * Supplies the items of a curation section whose view type is one of the "single-flat-square"
 * variants. It lays them out with a grid layout manager and a 12dp spacing decoration. Each item
 * is bound through a FlatSquareGridHolder, which receives the section metadata, the item, a line
 * number derived from the view type suffix, and cover and play click handlers tied to that item's
 * position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.singleFlatSquare;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.GridSpacingItemDecoration;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatSquare.FlatSquareGridHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

import java.util.List;

public class SingleFlatSquareAdapter extends BaseCurationItemAdapter {
    public SingleFlatSquareAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    protected int getLineNumber() {
        // The suffix of the view type picks the line number, so "single-flat-square-1" gives 1;
        // any other string, including "single-flat-square-2" or an unknown variant, gives 2.
        switch (curationPagesMetadata.getViewType()) {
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
        return getGridLayoutManager(1, 1);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // 12dp is converted to pixels with the host activity's display metrics, so the gap scales
        // with screen density; the listener must return a live activity here.
        int spacingVertical = PixelHelper.dpToPixel(12.0F, curationListener.getBaseActivity().getResources().getDisplayMetrics());
        return new GridSpacingItemDecoration(getGridSpan(), spacingVertical, true);
    }

    @Override
    public void setUpItemDecoration(RecyclerView recyclerView) {
        // Each call adds one more decoration, so calling it twice on the same RecyclerView stacks
        // the spacing.
        recyclerView.addItemDecoration(getItemDecoration());
    }

    @Override
    public void addData(List<ModelWithAction> flatCircleList) {
        // Items are appended after any already held.
        this.add(flatCircleList);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlatSquareGridHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder baseCurationItemHolder, int position) {
        // New click handlers are created on every bind, each capturing the position being bound.
        baseCurationItemHolder.onBindViewHolder(this.curationPagesMetadata, this.get(position),
                getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);

    }
}
