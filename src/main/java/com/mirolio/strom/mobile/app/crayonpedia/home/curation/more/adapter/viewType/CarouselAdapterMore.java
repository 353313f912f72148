/*
 * Shows each loaded page as one carousel row. The page's first item becomes a list entry, while
 * all items of the page collect in dataItem, which each new CarouselHolder receives when it is
 * created. The add(List) override routes pages to addData, which uses the single-item add, so only
 * one row is appended per page.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.CarouselHolder;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapterMore extends MoreCurationAdapter {

    /**
     * Grows by every item of each page. It is handed to a holder only in onCreateViewHolder. For
     * example, two pages of 30 give two rows and 60 entries here.
     */
    private List<ModelWithAction> dataItem = new ArrayList<>();


    public CarouselAdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }



    /**
     * Each page arrives through add (EndlessScrollAdapter.onLoadFinished) and goes on to addData.
     */
    @Override
    public void add(List dataList) {
        addData(dataList);
    }

    /**
     * Calls get(0) on the list; an empty page adds nothing.
     */
    @Override
    public void addData(List<ModelWithAction> dataList) {
        if (dataList.isEmpty()) {
            return;
        }
        // Only the first item is appended as a row; the whole page, that item included, also goes
        // into dataItem.
        add(dataList.get(0));
        this.dataItem.addAll(dataList);
    }






    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CarouselHolder holder = new CarouselHolder(parent);
        // The holder receives dataItem as it stands when the holder is created.
        holder.addData(dataItem);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        holder.itemView.post(() -> {
            // The position is read when the posted task runs, and a holder at NO_POSITION (-1) is
            // not bound.
            int current = holder.getAdapterPosition();
            if (current < 0) {
                return;
            }
            holder.onBindViewHolder(curationPagesMetadata, get(current), getLineNumber(), new OnCoverClick(current), new OnPlayClick(current), curationListener);
        });

    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
