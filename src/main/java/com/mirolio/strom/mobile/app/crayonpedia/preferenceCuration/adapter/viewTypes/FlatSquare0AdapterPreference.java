/*
 * Shows one curated preference row as a grid of GridFlatSquareViewHolder cells, with grid
 * arguments chosen from the metadata layout string. Items arrive through addData into the
 * inherited list. Each position is bound on a later pass of its item view's message queue. Cover
 * taps report back through a callback into onSelectCompleted along with the tapped holder. Apart
 * from the class name, it matches the FlatCircle0 file except for the holder type, and
 * getLineNumber returns 0.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.PreferenceCallback;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder.GridFlatSquareViewHolder;

import java.util.List;

public class FlatSquare0AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public FlatSquare0AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The first argument follows the layout string: "grid" gives 1, "grid-2" gives 2, "grid-3"
        // gives 3 and "grid-4" gives 4. Any other non-null value falls to the default of 2, so
        // "grid-6" yields 2. The second argument is 1 on every path. A null layout throws
        // NullPointerException at the switch.
        switch (curationPagesMetadata.getLayout()) {
            case "grid":
                return getGridLayoutManager(1, 1);
            case "grid-2":
                return getGridLayoutManager(2, 1);
            case "grid-3":
                return getGridLayoutManager(3, 1);
            case "grid-4":
                return getGridLayoutManager(4, 1);

        }
        return getGridLayoutManager(2, 1);
    }

    @Override
    public void addData(List<ModelWithAction> modelCollections) {
        // Delegates to the inherited add without layout-specific handling.
        add(modelCollections);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case and the fallback build the same square holder, and viewType is ignored. A
        // null layout still throws NullPointerException here.
        switch (curationPagesMetadata.getLayout()) {
            case "grid":
            case "grid-2":
            case "grid-3":
            case "grid-4":
                return new GridFlatSquareViewHolder(parent);
        }
        return new GridFlatSquareViewHolder(parent);

    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // The bind is posted to the item view and runs after this method returns, with the
        // position and holder captured at this call. Fresh cover and play click handlers are built
        // each time.
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata,
                get(position),
                getLineNumber(),
                new BaseCurationItemPreferenceAdapter.OnCoverClick(position, new PreferenceCallback() {
                    @Override
                    public void onComplate(boolean b) {
                        // Forwards the selection flag and this holder to the inherited
                        // onSelectCompleted.
                        onSelectCompleted(b, holder);
                    }
                }),
                new BaseCurationItemPreferenceAdapter.OnPlayClick(position),
                curationListener));
    }

    @Override
    protected int getLineNumber() {
        // Constant 0, passed as the third argument to every holder bind.
        return 0;
    }
}
