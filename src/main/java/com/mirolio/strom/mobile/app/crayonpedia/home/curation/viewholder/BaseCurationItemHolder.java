/*
 * Common base for curation row holders: it keeps the on-more-page flag given at construction and
 * offers two no-op bind overloads that differ only in listener type. Each subclass overrides just
 * the overload its adapter calls, so the other stays a no-op. Subclasses must implement
 * onSelectCompleted and may override the enter animation.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;

public abstract class BaseCurationItemHolder extends RecyclerView.ViewHolder {
    /**
     * Starts false, and nothing in this class sets it.
     */
    protected boolean hasMore = false;
    protected boolean isOnMorePage = false;

    public BaseCurationItemHolder(View itemView,boolean isOnMorePage) {
        super(itemView);
        this.isOnMorePage = isOnMorePage;
    }
    public abstract void onSelectCompleted(boolean multiselectOn);
    /**
     * Default enter animation; subclasses can override it, as CardViewHolder does with fade_in.
     */
    protected int getAnimation() {
        return R.anim.zoom_fade_in;
    }
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction curationItem, int lineNumber, View.OnClickListener coverListener, View.OnClickListener playButtonListener, CurationAdapter.CurationListener curationListener){}

    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction curationItem, int lineNumber, View.OnClickListener coverListener, View.OnClickListener playButtonListener, CurationPreferenceAdapter.CurationListener curationListener){}
}
