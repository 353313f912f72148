/*
 * Supplies the items of one curation page section drawn as circles, choosing a grid or a
 * horizontal scroll holder from the page's layout string. Each bind gives the holder the page
 * metadata, the item at that position, a count of text lines derived from the view type, and click
 * listeners built for that position. Item spacing is also chosen from the layout.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatCircle;

import android.content.Context;
import android.view.ViewGroup;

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

public class FlatCircleAdapter extends BaseCurationItemAdapter {


    public FlatCircleAdapter(Context context, CurationPagesMetadata pagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, pagesMetadata, curationListener);
    }

    /**
     * Maps the view type to how many text lines each item shows: "flat-circle-0" gives 0 and
     * "flat-circle-1" gives 1, while "flat-circle-2" falls through to the default, so it and any
     * unrecognised type give 2.
     */
    @Override
    protected int getLineNumber() {
        int lineNumber;
        switch (curationPagesMetadata.getViewType()) {
            case "flat-circle-0":
                lineNumber = 0;
                break;
            case "flat-circle-1":
                lineNumber = 1;
                break;
            case "flat-circle-2":

            default:
                lineNumber = 2;
                break;
        }
        return lineNumber;
    }

    /**
     * "scroll" gets 12dp linear spacing and "grid-1" keeps the base decoration; every other layout
     * gets grid spacing over getGridSpan() columns, tightened once there are four or more, e.g.
     * span 4 gives 6dp and span 3 gives 12dp.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        if (curationPagesMetadata.getLayout().equals("scroll")) {
            return new LinearSpacingItemDecoration(PixelHelper.dpToPixel(12f, curationListener.getBaseActivity().getResources().getDisplayMetrics()));
        } else if (curationPagesMetadata.getLayout().equals("grid-1")) {
            return super.getItemDecoration();
        } else {
            return new GridSpacingItemDecoration(getGridSpan(), PixelHelper.dpToPixel(getGridSpan() >= 4 ? 6f : 12f, curationListener.getBaseActivity().getResources().getDisplayMetrics()), true);
        }
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    /**
     * The holder class depends only on the page layout: every "grid" variant uses the grid holder,
     * while "scroll" and any unrecognised layout fall back to the scroll holder.
     */
    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (curationPagesMetadata.getLayout()) {
            case "grid":
            case "grid-1":
            case "grid-2":
            case "grid-3":
            case "grid-4":
                return new FlatCircleGridHolder(parent);
            case "scroll":
            default:
                return new FlatCircleScrollHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        // getLineNumber() is evaluated on every bind and arrives in the holder as numberOfInfo;
        // new click listeners are created per bind, each built with this position.
        holder.onBindViewHolder(curationPagesMetadata,
                get(position),
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener);
    }
}
