/*
 * Shows a whole curated section as a single carousel row. addData puts only the first model into
 * the adapter's list and keeps every model in dataItem. Each CarouselHolder receives dataItem when
 * it is created. Binding then passes the first model, the section and the listener, posted to the
 * UI thread.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.CarouselHolder;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends BaseCurationItemAdapter {

    /**
     * Every model received through addData, handed to each holder at creation.
     */
    private List<ModelWithAction> dataItem = new ArrayList<>();

    public CarouselAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Passes 1 and 1 to the base grid helper, where B1NiAdapter passes 2 and 1.
        return getGridLayoutManager(1, 1);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        // A single row hosts the carousel; the holder gets the whole list
        add(models.get(0));
        // Example: five models give one adapter row but five entries here. The list must hold at
        // least one model, since get(0) on an empty list throws. A second call adds another row
        // and appends to the same entries.
        dataItem.addAll(models);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CarouselHolder viewHolder = new CarouselHolder(parent);
        // The carousel gets its models at creation, not at bind time; onBindViewHolder supplies
        // only the single row's model.
        viewHolder.addData(dataItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        holder.itemView.post(() -> holder.onBindViewHolder(
                curationPagesMetadata,
                get(position),
                getLineNumber(),
                new OnCoverClick(position),
                new OnPlayClick(position),
                curationListener));
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
