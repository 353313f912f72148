/*
 * Fills the "more" list of a curation section with vertical rectangle cards, switching to a full
 * video card for items whose category is 23. The RecyclerView asks getItemViewType for each
 * position, creates a holder in onCreateViewHolder and fills it in onBindViewHolder.
 * onBindViewHolder passes along the shared page metadata, the listener, a line number and click
 * handlers bound to that position. The decoration, chosen from the more-screen layout string and
 * the grid span, sets the gaps between cards.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.rectangleVertical;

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
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.rectangleVertical.RectangleVerticalGridHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder.CurationVideoFullHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.LoadingCurationHolder;

import java.util.List;

public class RectangleVerticalMoreAdapter extends MoreCurationAdapter {

    public RectangleVerticalMoreAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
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
        // Only the three "rectangle-vert" names are matched. Any other value, including a plain
        // "rectangle-1", returns 2.
        switch (curationPagesMetadata.getViewTypeOnMore()) {
            case "rectangle-vert-0":
                return 0;
            case "rectangle-vert-1":
                return 1;
            case "rectangle-vert-2":
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Scroll layouts use linear spacing of 12 dp. The dp-to-pixel conversion needs the
        // listener's activity resources, so that activity must exist when the decoration is built.
        boolean needLayoutScroll = curationPagesMetadata.getLayoutOnMore().equals("scroll");
        if (needLayoutScroll) {
            return new LinearSpacingItemDecoration(
                    PixelHelper.dpToPixel(
                            12,
                            curationListener.getBaseActivity().getResources().getDisplayMetrics()));
        }
        // "grid-1" defers to the superclass decoration. Other grid names and unknown values fall
        // through to grid spacing below.
        if (curationPagesMetadata.getLayoutOnMore().equals("grid-1")) {
            return super.getItemDecoration();
        }
        // For example, a span of 2 gives 12 dp gaps and a span of 5 gives 6 dp gaps. The span is
        // read from getGridSpan for both the size test and the decoration.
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
        // Each page received is handed whole to add.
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
        // Only the listed grid names produce the vertical grid holder. Every other value,
        // including "scroll", gets the same grid holder.
        switch (curationPagesMetadata.getLayoutOnMore()) {
            case "grid":
            case "grid-1":
            case "grid-2":
            case "grid-3":
            case "grid-4":
                return new RectangleVerticalGridHolder(parent, true);
        }
        return new RectangleVerticalGridHolder(parent, true);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {

        // Each bind creates new click handlers tied to this position and recomputes the line
        // number from the metadata.
        holder.onBindViewHolder(
                curationPagesMetadata,
                get(position),
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener);
    }
}
