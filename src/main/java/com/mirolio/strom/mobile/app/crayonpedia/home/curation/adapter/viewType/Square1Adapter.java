/*
 * Reuses Square0Adapter unchanged except that getLineNumber returns 1, which every bind passes to
 * the square holder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

/**
 * Square-tile section showing the first text line.
 */
public class Square1Adapter extends Square0Adapter {

    public Square1Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    protected int getLineNumber() {
        return 1;
    }
}
