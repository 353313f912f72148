/*
 * Configures one curation section whose items are long rectangles. The metadata's view type sets
 * how many text lines each item shows, and its layout sets the spacing between items. Every layout
 * is drawn with LongRectangleGridHolder. On each bind, the holder receives the metadata, the item
 * at that position, the line count and two click listeners created for that position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.longRectangle;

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

public class LongRectangleAdapter extends BaseCurationItemAdapter {

    public LongRectangleAdapter(Context context, CurationPagesMetadata metadata, CurationAdapter.CurationListener curationListener) {
        super(context, metadata, curationListener);
    }

    @Override
    protected int getLineNumber() {
        // The view type sets the line count that the holder passes to its visibility switch. An
        // unlisted view type such as "long-rectangle-3" falls through to 1, so only the first line
        // shows.
        switch (curationPagesMetadata.getViewType()) {
            case "long-rectangle-0":
                return 0;
            case "long-rectangle-1":
                return 1;
            case "long-rectangle-2":
                return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // getLayout() must not be null, because equals is called on it. For example, "grid-4"
        // gives a span of 4 and therefore 6dp gaps, while "grid-2" gives 12dp gaps.
        if (curationPagesMetadata.getLayout().equals("scroll")) {
            return new LinearSpacingItemDecoration(PixelHelper.dpToPixel(12, curationListener.getBaseActivity().getResources().getDisplayMetrics()));
        } else if (curationPagesMetadata.getLayout().equals("grid-1")) {
            return super.getItemDecoration();
        } else {
            return new GridSpacingItemDecoration(getGridSpan(),
                    PixelHelper.dpToPixel(getGridSpan() >= 4 ? 6 : 12,
                            curationListener.getBaseActivity().getResources().getDisplayMetrics()), true);
        }
    }

    @Override
    public void addData(List<ModelWithAction> items) {
        // Items are appended through the base class's add; nothing is cleared first.
        this.add(items);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any layout not listed here, including unknown values, renders with the same grid holder, while
        // "grid" alone is handled like the numbered grids.
        switch (curationPagesMetadata.getLayout()) {
            case "grid-1":
            case "grid-2":
            case "grid-3":
            case "grid-4":
            case "grid":
                return new LongRectangleGridHolder(parent);
            case "scroll":
            default:
                return new LongRectangleGridHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // The listeners are built on each bind, so each captures the position the holder is bound
        // to at that moment.
        holder.onBindViewHolder(curationPagesMetadata, this.get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
    }
}
