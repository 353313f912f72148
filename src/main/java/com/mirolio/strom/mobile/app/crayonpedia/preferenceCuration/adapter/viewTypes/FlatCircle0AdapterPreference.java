/*
 * Shows one curated preference row as a grid of GridFlatCircleViewHolder cells, with grid
 * arguments chosen from the metadata layout string. Items arrive through addData into the
 * inherited list. Each position is bound on a later pass of its item view's message queue. Cover
 * taps report back through a callback into onSelectCompleted along with the tapped holder. Apart
 * from the class name, the FlatCircle1 and FlatCircle2 files differ from this one only in the
 * value getLineNumber returns, which is 0 here.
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

public class FlatCircle0AdapterPreference extends BaseCurationItemPreferenceAdapter {

    public FlatCircle0AdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The first argument follows the layout string: "grid" gives 1, "grid-2" gives 2, "grid-3"
        // gives 3 and "grid-4" gives 4. Any other non-null string falls through to the default of
        // 2, so "grid-5" yields 2. The second argument is 1 on every path. A null layout throws
        // NullPointerException, because switching on a null String does.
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
        // Delegates to the inherited add; nothing here depends on the layout.
        add(modelCollections);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case and the fallback build the same holder type, and viewType is unused. The
        // switch still throws NullPointerException when the layout is null.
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
        // Binding is posted to the item view and runs after this method returns. The lambda
        // captures the position and holder given now, and new cover and play click handlers are
        // created on each bind.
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
        // Constant 0, passed as the third argument to each holder bind.
        return 0;
    }
}
