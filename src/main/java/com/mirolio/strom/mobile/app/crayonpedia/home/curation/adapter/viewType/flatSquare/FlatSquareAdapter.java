/*
 * Configures a curation row of flat square cards. It maps the metadata view type to how many text
 * lines each card shows, and it picks the spacing decoration from the layout string. It then
 * creates and binds FlatSquareGridHolder items. Binding hands the holder the metadata, the item at
 * the position, the line count and per-position cover and play click listeners, and the holder
 * does all the view work. New items arrive through addData, which appends them through the base
 * class add.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatSquare;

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

public class FlatSquareAdapter extends BaseCurationItemAdapter {

    public FlatSquareAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    protected int getLineNumber() {
        // Line count used by the holder's text visibility: "flat-square-0" hides both lines,
        // "flat-square-1" shows only the first, and "flat-square-2" or any other view type shows
        // both.
        switch (curationPagesMetadata.getViewType()) {
            case "flat-square-0":
                return 0;
            case "flat-square-1":
                return 1;
            case "flat-square-2":
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Spacing depends on the layout: "scroll" gets a 12dp linear gap and "grid-1" keeps the
        // base decoration. Every other layout gets a grid decoration whose gap drops to 6dp once
        // the span is 4 or more, so "grid-4" uses 6dp while "grid-2" uses 12dp.
        if (curationPagesMetadata.getLayout().equals("scroll")) {
            return new LinearSpacingItemDecoration(PixelHelper.dpToPixel(12f, curationListener.getBaseActivity().getResources().getDisplayMetrics()));
        } else if (curationPagesMetadata.getLayout().equals("grid-1")) {
            return super.getItemDecoration();
        } else {
            return new GridSpacingItemDecoration(getGridSpan(), PixelHelper.dpToPixel(getGridSpan() >= 4 ? 6f : 12f, curationListener.getBaseActivity().getResources().getDisplayMetrics()), true);
        }
    }

    @Override
    public void addData(List<ModelWithAction> modelWithActions) {
       add(modelWithActions);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // The click listeners are created on each bind so they carry the current position, and the
        // line count is worked out again from the metadata each time.
        holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(),
                new OnCoverClick(position), new OnPlayClick(position), curationListener);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every "grid*" layout shares one holder; "scroll" and any unknown layout get the same
        // holder.
        switch (curationPagesMetadata.getLayout()) {
            case "grid-2":
            case "grid-3":
            case "grid-4":
            case "grid-1":
            case "grid":
                return new FlatSquareGridHolder(parent);
            case "scroll":
            default:
                return new FlatSquareGridHolder(parent);
        }
    }



}
