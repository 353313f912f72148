/*
 * Supplies curation items of the rectangle view types to a RecyclerView, binding each one with a
 * RectangleGridHolder. Every bind hands the holder the item, a text-line count derived from the
 * page view type, click listeners for that position and the shared listener. The page layout
 * string picks both the holder and the spacing decoration: linear spacing for "scroll", the
 * parent's decoration for "grid-1", and grid spacing for the rest.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.rectangle;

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

public class RectangleAdapter extends BaseCurationItemAdapter {

    public RectangleAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> dataList) {
        this.add(dataList);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Holder type depends only on the page layout, not on the position or view type, so every
        // item in one adapter gets the same holder. Any layout other than the listed grid names
        // falls back to the same grid holder.
        switch (curationPagesMetadata.getLayout()) {
            case "grid":
            case "grid-1":
            case "grid-2":
            case "grid-3":
            case "grid-4":
                return new RectangleGridHolder(viewGroup);
            case "scroll":
            default:
                return new RectangleGridHolder(viewGroup);
        }
    }

    @Override
    protected int getLineNumber() {
        // The view type is turned into how many text lines each card shows; -1 marks a type that
        // matched none of the three names.
        int v=-1;
        switch (curationPagesMetadata.getViewType()){
            case "rectangle-0":
                v=0;
                break;
            case "rectangle-1":
                v=1;
                break;
            case "rectangle-2":
                v=2;
                break;
        }


        // An unmatched type still holds -1 and falls to default, so it shows two lines just like
        // "rectangle-2".
        switch (v){
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
            default:
                return 2;


        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // getLineNumber() runs again on every bind, and its result decides which text lines the
        // holder hides. The two click listeners are created per bind and keep the position passed
        // here.
        holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(), new OnCoverClick(position), new OnPlayClick(position), curationListener);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Scroll pages get 12 dp linear spacing between items.
        if (curationPagesMetadata.getLayout().equals("scroll"))
            return new LinearSpacingItemDecoration(PixelHelper.dpToPixel(12, curationListener.getBaseActivity().getResources().getDisplayMetrics()));
        else if (curationPagesMetadata.getLayout().equals("grid-1")) {
            return super.getItemDecoration();
        }
        // Other grid layouts get grid spacing across getGridSpan() columns: 6 dp when there are
        // four or more columns, 12 dp otherwise, converted to pixels for the current display.
        return new GridSpacingItemDecoration(getGridSpan(), PixelHelper.dpToPixel(getGridSpan() >= 4 ? 6 : 12, curationListener.getBaseActivity().getResources().getDisplayMetrics()), true);
    }
}
