/*
 * Renders a curation section as square tiles whose holder depends on the section's layout string,
 * read each time a holder is created. addData appends every model, and each bind passes the
 * section metadata, the item, getLineNumber and cover and play handlers for that position to the
 * holder. Subclasses change only getLineNumber.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.SquareGridViewHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.SquareScrollViewHolder;

import java.util.List;

/**
 * Square-tile section with no text lines; "scroll" gives scroll tiles, every other layout grid
 * tiles. Square1Adapter and Square2Adapter differ only in the line number.
 */
public class Square0Adapter extends BaseCurationItemAdapter {

    public Square0Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        add(models);
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Calling equals on the literal keeps a null layout from throwing; null falls through to
        // the grid tile.
        if ("scroll".equals(curationPagesMetadata.getLayout()))
            return new SquareScrollViewHolder(parent);
        return new SquareGridViewHolder(parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(),
                new OnCoverClick(position), new OnPlayClick(position), curationListener);
    }

    @Override
    protected int getLineNumber() {
        // The value every bind passes to the holder; subclasses override only this.
        return 0;
    }
}
