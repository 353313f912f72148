/*
 * Shows one curated preference row as a grid of PreferenceTtxHolder cells, built on the shared
 * base adapter. Items enter through addData into the inherited list. Each position is bound on a
 * later pass of its item view's message queue. Cover taps report their result back through a
 * callback into the inherited onSelectCompleted together with the tapped holder.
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
import com.mirolio.strom.mobile.app.crayonpedia.preference.holder.PreferenceTtxHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.List;

public class B1NiAdapterPreference extends BaseCurationItemPreferenceAdapter {

    public B1NiAdapterPreference(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Unlike the FlatCircle and FlatSquare adapters, this never reads the metadata layout
        // string and requests the base grid manager with arguments 2 and 1 in every case.
        return getGridLayoutManager(2, 1);
    }

    @Override
    public void addData(List<ModelWithAction> modelCollections) {
        // Hands the incoming list to the inherited add with no extra handling.
        add(modelCollections);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder type.
        return new PreferenceTtxHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        // Binding is posted to the item view, so it runs after this method has returned. The
        // lambda keeps the position and holder passed in now, and each bind builds new cover and
        // play click handlers for that position.
        holder.itemView.post(() -> holder.onBindViewHolder(curationPagesMetadata,
                get(position),
                getLineNumber(),
                new BaseCurationItemPreferenceAdapter.OnCoverClick(position, new PreferenceCallback() {
                    @Override
                    public void onComplate(boolean b) {
                        // Passes the completion flag and this holder to the inherited
                        // onSelectCompleted.
                        onSelectCompleted(b, holder);
                    }
                }),
                new BaseCurationItemPreferenceAdapter.OnPlayClick(position),
                curationListener));

    }

    @Override
    protected int getLineNumber() {
        // Fixed value 0, given to every holder bind as the third argument through getLineNumber().
        return 0;
    }
}
