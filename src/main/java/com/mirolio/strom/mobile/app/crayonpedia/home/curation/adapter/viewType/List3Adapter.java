/*
 * Lays out a curation section as a vertical list whose rows take one of three holders by content
 * category, and pages in more items from the curation service as the last row is bound.
 * getItemViewType maps each item's category to a view type, onCreateViewHolder turns that type
 * into a holder, and onBindViewHolder binds the row and, at the last row, requests the next page
 * with the offset set to the current count. The inherited hasMore flag, shared with the response
 * callbacks, gates that request.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseCurationItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder.CurationVideoFullHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3LineCircle;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Section rendered as a vertical list of three-line rows; circular rows and full-width video can
 * be mixed in, as on its "more" page. A direct data list pages on when its last row is bound.
 */
public class List3Adapter extends BaseCurationItemAdapter {

    public List3Adapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context, curationPagesMetadata, curationListener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return getLinearLayoutManager(RecyclerView.VERTICAL);
    }

    @Override
    public void addData(List<ModelWithAction> models) {
        // Appends; pages fetched from onBindViewHolder arrive here too.
        add(models);
    }

    @Override
    public int getItemViewType(int position) {
        // Category 5 maps to the circular row and 23 to full-width video, as on the "more" page.
        final int type = ModelContract.getCategoryInt(get(position).getContentTypeString());
        if (type == 5) {
            return 102;
        } else if (type == 23) {
            return 103;
        }
        // Any other category, unknown ones included, takes the plain three-line row.
        return 0;
    }

    @NonNull
    @Override
    public BaseCurationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The codes must match getItemViewType: 102 gives the circular row, 103 full-width video,
        // anything else the plain row.
        if (viewType == 102)
            return new Row3LineCircle(parent);
        else if (viewType == 103)
            return new CurationVideoFullHolder(R.layout.item_video_full, parent);
        return new Row3Line(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCurationItemHolder holder, int position) {
        holder.onBindViewHolder(curationPagesMetadata, get(position), getLineNumber(),
                new OnCoverClick(position), new OnPlayClick(position), curationListener);
        // hasMore is cleared before the request, so binding the last row again sends no second
        // fetch while one is in flight; the answer's next flag sets it again.
        if (position >= getItemCount() - 1 && hasMore) {
            hasMore = false;
            // The offset is the number of rows already held: with 20 rows loaded the request asks
            // from offset 20. The filter belongs to the section's metadata, so it keeps this
            // offset.
            curationPagesMetadata.getDataFilter().setOffset(String.valueOf(getItemCount()));
            ServiceGenerator.createCurationService(getContext())
                    .getCurationPagesContents(curationPagesMetadata.getDataFilter())
                    .enqueue(new Callback<DataListModel>() {
                        @Override
                        public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                            // An error, missing body or empty list leaves hasMore false, so
                            // binding the last row fetches nothing more for this section.
                            if (response.isSuccessful() && response.body() != null && !response.body().getDataList().isEmpty()) {
                                addData(response.body().getDataList());
                                hasMore = response.body().getHasNext();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                            // Setting hasMore back lets the next bind of the last row send the
                            // request again.
                            hasMore = true;
                        }
                    });
        }
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }
}
