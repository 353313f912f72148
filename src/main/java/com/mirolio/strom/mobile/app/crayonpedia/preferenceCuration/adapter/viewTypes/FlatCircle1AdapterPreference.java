/*
 * Shows one curated preference row as a grid of GridFlatCircleViewHolder cells, with grid
 * arguments chosen from the metadata layout string. Items arrive through addData into the
 * inherited list. Each position is bound on a later pass of its item view's message queue. Cover
 * taps report back through a callback into onSelectCompleted along with the tapped holder. Apart
 * from the class name, it matches the FlatCircle0 file except that getLineNumber returns 1.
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
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder.GridFlatCircleViewHolder;

import java.util.List;

public class FlatCircle1AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public FlatCircle1AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The first argument comes from the layout string: "grid" gives 1, "grid-2" gives 2,
        // "grid-3" gives 3 and "grid-4" gives 4. Any other non-null value, such as "list", falls
        // to the default of 2. The second argument is 1 in all branches. A null layout throws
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
        // All cases and the fallback return the same holder type, and viewType is ignored. Only a
        // null layout changes the outcome, by throwing NullPointerException.
        switch (curationPagesMetadata.getLayout()) {
            case "grid":
            case "grid-2":
            case "grid-3":
            case "grid-4":
                return new GridFlatCircleViewHolder(parent);
        }
        return new GridFlatCircleViewHolder(parent);

    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // The bind is posted to the item view, so it happens after this method returns, using the
        // position and holder captured here. Fresh cover and play click handlers are built for
        // that position each time.
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata,
                get(position),
                getLineNumber(),
                new BaseCurationItemPreferenceAdapter.OnCoverClick(position, new PreferenceCallback() {
                    @Override
                    public void onComplate(boolean b) {
                        // Hands the selection flag and this holder to the inherited
                        // onSelectCompleted.
                        onSelectCompleted(b, holder);
                    }
                }),
                new BaseCurationItemPreferenceAdapter.OnPlayClick(position),
                curationListener));
    }

    @Override
    protected int getLineNumber() {
        // Constant 1, passed as the third argument to every holder bind.
        return 1;
    }
}
