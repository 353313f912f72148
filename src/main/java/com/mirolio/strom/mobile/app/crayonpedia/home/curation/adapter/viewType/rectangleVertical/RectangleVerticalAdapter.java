/*
 * Supplies the items for a curation section of vertical rectangle tiles. The metadata's view type
 * sets how many text rows each tile shows, and its layout string picks the spacing decoration.
 * Every position is bound through one grid holder, which receives the item, that row count, click
 * handlers tied to the position, and the listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.rectangleVertical;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.GridSpacingItemDecoration;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.LinearSpacingItemDecoration;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

import java.util.List;

/**
 * Curation adapter for vertical rectangle items; grid and scroll layouts share the grid holder.
 */
public class RectangleVerticalAdapter extends BaseCurationItemAdapter {

    public RectangleVerticalAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    protected int getLineNumber() {
        // Maps "rectangle-vert-0" to 0 and "rectangle-vert-1" to 1. "rectangle-vert-2" and any
        // unrecognised view type give 2, so the holder shows both text rows unless the type
        // explicitly asks for fewer.
        switch (curationPagesMetadata.getViewType()) {
            case "rectangle-vert-0": return 0;
            case "rectangle-vert-1": return 1;
            case "rectangle-vert-2":
            default: return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // "scroll" gets linear spacing of 12dp and "grid-1" keeps the base decoration. Any other
        // layout gets grid spacing over getGridSpan() columns, where dense grids of four or more
        // columns use 6dp gaps instead of 12dp. For example, a span of 4 gives 6dp and a span of 3
        // gives 12dp. The layout is read with equals, so it must be non-null here.
        if (curationPagesMetadata.getLayout().equals("scroll")) {
            return new LinearSpacingItemDecoration(PixelHelper.dpToPixel(12f, curationListener.getBaseActivity().getResources().getDisplayMetrics()));
        } else if (curationPagesMetadata.getLayout().equals("grid-1")) {
            return super.getItemDecoration();
        } else {

            return new GridSpacingItemDecoration(getGridSpan(), PixelHelper.dpToPixel(getGridSpan() >= 4 ? 6f : 12f, curationListener.getBaseActivity().getResources().getDisplayMetrics()), true);
        }
    }

    @Override
    public void addData(List<ModelWithAction> datas) {
        // Appends through the base add, so earlier items stay in place.
        add(datas);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every "grid" variant uses the grid holder. Any other layout string, including "scroll"
        // and unknown values, uses the same grid holder.
        switch (curationPagesMetadata.getLayout()) {
            case "grid-1":
            case "grid-2":
            case "grid-3":
            case "grid-4":
            case "grid":
                return new RectangleVerticalGridHolder(parent);
            default:
                return new RectangleVerticalGridHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // New click listeners are created on every bind so that each one captures the position
        // bound at that moment. The row count is recomputed from the metadata each time rather
        // than stored.
        holder.onBindViewHolder(
                curationPagesMetadata,
                get(position),
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener);
    }
}
