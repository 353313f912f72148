/*
 * Supplies the RecyclerView layout manager and the row views for a curation section of video
 * items, both chosen from the same layout string in curationPagesMetadata. Because
 * getLayoutManager and onCreateViewHolder switch on that one value, a layout string picks both the
 * arrangement and the resource that CurationVideoFullHolder inflates. onBindViewHolder hands the
 * item at each position, line number 0 and per-position cover and play listeners to the holder's
 * bind method.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder.CurationVideoFullHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

import java.util.List;

public class CurationVideoAdapter  extends BaseCurationItemAdapter {

    public CurationVideoAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener){
        super(context,curationPagesMetadata,curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // "scroll" gives a horizontal row and "grid-0" to "grid-4" give 1, 1, 2, 3 and 4 columns;
        // any other string falls through to a vertical list, and a null layout would make the
        // string switch throw NullPointerException.
        switch (curationPagesMetadata.getLayout()){
            case "scroll":
                return getLinearLayoutManager(RecyclerView.HORIZONTAL);

            case "grid-0":
                return getGridLayoutManager(1,1);

            case "grid-2":
                return getGridLayoutManager(2,1);

            case "grid-3":
                return getGridLayoutManager(3,1);

            case "grid-4":
                return getGridLayoutManager(4,1);

        }
        return getLinearLayoutManager(RecyclerView.VERTICAL);
    }

    @Override
    public void addData(List<ModelWithAction> data) {
        this.add(data);
    }

    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch builds the same holder class, so only the inflated resource differs:
        // grid-0, grid-4 and unknown layouts all get item_video_full_text, not item_video_full.
        switch (curationPagesMetadata.getLayout()){
            case "scroll":
                return new CurationVideoFullHolder(R.layout.item_video_sized,parent);

            case "grid-2":
            case "grid-3":
                return new CurationVideoFullHolder(R.layout.item_video_full,parent);

            default:
                return new CurationVideoFullHolder(R.layout.item_video_full_text,parent);
        }
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        // The cover and play listeners built here are passed along, but CurationVideoFullHolder
        // ignores them and sets its own click handlers for Video items.
        holder.onBindViewHolder(curationPagesMetadata,get(position),getLineNumber(),
                new OnCoverClick(position),new OnPlayClick(position),curationListener);
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
