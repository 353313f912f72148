/*
 * Shows one curation section as a row with an upper-cased title and a nested RecyclerView of
 * items. bindViewHolder records the section in boundMetadata and then, on a posted task, takes one
 * of three paths. Sections with children are skipped. Sections with data are drawn at once. Empty
 * sections show a LoadingAdapter while getData fetches their contents. A fetched list is cut to
 * ten items, passed to the listener's injectData and drawn through createItem. A null, empty,
 * failed or errored fetch asks the listener to drop the section through onRemoveData.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AppService;
import com.mirolio.strom.mobile.app.crayonpedia.loading.LoadingAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.BaseCurationItemPreferenceAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.B1NiAdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.FlatCircle0AdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.FlatCircle1AdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.FlatCircle2AdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.FlatSquare0AdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.FlatSquare1AdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.FlatSquare2AdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.List3AdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.Rectangle0AdapterPreference;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes.Rectangle1AdapterPreference;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CurationPreferenceHolder extends RecyclerView.ViewHolder {

    private View titleHeader;
    private TextView textTitle;
    private TextView btnAction;
    private View btnMore;
    private RecyclerView recyclerView;
    private CurationPreferenceAdapter.CurationListener listener;
    /**
     * Last section given to bindViewHolder. createItem compares against it by reference, so a late
     * response for a section this recycled holder no longer shows is dropped instead of being
     * drawn into the wrong row.
     */
    private CurationPagesMetadata boundMetadata;

    public CurationPreferenceHolder(View itemView, CurationPreferenceAdapter.CurationListener listener) {
        super(itemView);
        this.listener = listener;
        this.textTitle = itemView.findViewById(R.id.tv_row_title);
        this.recyclerView = itemView.findViewById(R.id.rv_content);
        this.btnMore = itemView.findViewById(R.id.btnMore);
        this.titleHeader = itemView.findViewById(R.id.title_header);
        this.btnAction = itemView.findViewById(R.id.btnAction);

        // Both buttons start hidden, and setupMoreButton and setupActionButton hide them again
        // after items are drawn, so they are never shown.
        btnMore.setVisibility(View.GONE);
        btnAction.setVisibility(View.GONE);

    }

    /**
     * Leaves every view field null, so bindViewHolder on a holder built this way would throw a
     * NullPointerException at textTitle.
     */
    private CurationPreferenceHolder(View itemView) {
        super(itemView);
    }

    /**
     * Builds the holder used as a full-page loading row, with no listener and no bound views.
     */
    public static CurationPreferenceHolder Loading(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loading_item_full_page, parent, false);
        return new CurationPreferenceHolder(view);
    }


    /**
     * Inflates row_curation against parent for layout params, without attaching it, since
     * RecyclerView attaches the row itself.
     */
    public CurationPreferenceHolder(ViewGroup parent, CurationPreferenceAdapter.CurationListener listener) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_curation, parent, false), listener);
    }

    /**
     * The title is set at once, but the list work runs in a posted task on the UI thread after the
     * current message. getName must not be null.
     */
    public void bindViewHolder(CurationPagesMetadata curationPagesMetadata) {
        boundMetadata = curationPagesMetadata;
        textTitle.setText(curationPagesMetadata.getName().toUpperCase());
        itemView.post(() -> {

            // A section with child entries returns here and leaves whatever adapter the inner list
            // already had.
            if (curationPagesMetadata.getChilds() != null && !curationPagesMetadata.getChilds().isEmpty()) {
                // menyelip child
                return;
            }

            // getData must be non-null. When it holds items, they are drawn without a network
            // call.
            if (curationPagesMetadata.getData().size() > 0) {
                createItem(curationPagesMetadata, curationPagesMetadata.getData());
            } else {
                // Puts a one-column grid with a LoadingAdapter in place until the request answers,
                // so the row shows progress instead of stale items from a previous bind.
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 1);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new LoadingAdapter());
                getData(curationPagesMetadata);
            }
        });
    }

    /**
     * Asks AppService for the section's contents, using the logged-in user id, the section id and
     * its data filter. The request is enqueued, so the callbacks arrive later, possibly after the
     * holder has been rebound.
     */
    private void getData(CurationPagesMetadata curationPagesMetadata) {
        ServiceGenerator.createServiceWithAuth(AppService.class, itemView.getContext())
                .getPreferenceCurationContents(AuthenticationUtils.getLoggeInAppUserId(itemView.getContext()), curationPagesMetadata.getId(), curationPagesMetadata.getDataFilter())
                .enqueue(new BaseCallback<DataListModel>() {

                    @Override
                    public void onSuccess(Call<DataListModel> call, Response<DataListModel> response) {
                        // A non-2xx response or a null body removes the section, just like an
                        // empty list.
                        if (response.isSuccessful() && response.body() != null) {
                            List<? extends BaseModel> models = response.body().getDataList();
                            if (models == null) {
                                listener.onRemoveData(curationPagesMetadata);
                                return;
                            }

                            if (models.isEmpty()) {
                                listener.onRemoveData(curationPagesMetadata);
                                return;
                            }


                            // Keeps at most ten items. For example, 14 results become a subList
                            // view of indices 0 to 9, and 7 results pass through unchanged.
                            if (models.size() > 10) {
                                models = models.subList(0, 10);
                            }

                            // The listener receives the trimmed list before it is drawn, and it
                            // receives the metadata the request was made for, not the current
                            // boundMetadata.
                            listener.injectData(curationPagesMetadata, models);
                            createItem(curationPagesMetadata, models);
                        } else {
                            listener.onRemoveData(curationPagesMetadata);
                        }
                    }

                    // After BaseCallback's own error handling, the section is removed from the
                    // listener's data.
                    @Override
                    public void onError() {
                        super.onError();
                        listener.onRemoveData(curationPagesMetadata);
                    }
                });
    }

    /**
     * Posted so adapter setup always runs on the UI thread, and skipped when the holder now shows
     * a different section.
     */
    private void createItem(CurationPagesMetadata metadata, List<? extends BaseModel> models) {
        itemView.post(() -> {
            if (metadata != boundMetadata) {
                return;
            }
            BaseCurationItemPreferenceAdapter adapter = getItemAdapter(metadata);
            // Each item adapter supplies its own layout manager, so the view type decides the
            // inner layout as well as the cells.
            recyclerView.setLayoutManager(adapter.getLayoutManager());
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // The raw List cast lets the wildcard list pass to addData without a compile error.
            // The element types are not checked.
            adapter.addData((List) models);
            setupMoreButton(metadata);
            setupActionButton(metadata);
        });
    }

    /**
     * Only hides the button. The metadata argument is not read.
     */
    private void setupMoreButton(CurationPagesMetadata metadata) {

        btnMore.setVisibility(View.GONE);

    }

    /**
     * Only hides the button. The argument is not read.
     */
    private void setupActionButton(CurationPagesMetadata curationPagesMetadata) {
        btnAction.setVisibility(View.GONE);
    }

    /**
     * Maps the section's view type string to its item adapter. Any unlisted string falls to
     * Rectangle1AdapterPreference, and a null view type throws in the String switch.
     */
    private BaseCurationItemPreferenceAdapter getItemAdapter(CurationPagesMetadata metadata) {
        switch (metadata.getViewType()) {
            case "flat-circle-0":
                return new FlatCircle0AdapterPreference(itemView.getContext(), metadata, listener);
            case "flat-circle-1":
                return new FlatCircle1AdapterPreference(itemView.getContext(), metadata, listener);
            case "flat-circle-2":
                return new FlatCircle2AdapterPreference(itemView.getContext(), metadata, listener);

            case "flat-square-0":
                return new FlatSquare0AdapterPreference(itemView.getContext(), metadata, listener);
            case "flat-square-1":
                return new FlatSquare1AdapterPreference(itemView.getContext(), metadata, listener);
            case "flat-square-2":
                return new FlatSquare2AdapterPreference(itemView.getContext(), metadata, listener);

            case "rectangle-0":
                return new Rectangle0AdapterPreference(itemView.getContext(), metadata, listener);
            case "rectangle-1":
                return new Rectangle1AdapterPreference(itemView.getContext(), metadata, listener);

            case "card-b-1-ni":
                return new B1NiAdapterPreference(itemView.getContext(), metadata, listener);
            case "list-3":
                return new List3AdapterPreference(itemView.getContext(), metadata, listener);

            default:
                return new Rectangle1AdapterPreference(itemView.getContext(), metadata, listener);
        }


    }


    /**
     * Has no body, so calling it changes nothing.
     */
    public void setupLastContent() {
    }
}
