/*
 * Builds a home feed of curated sections and fetches them one at a time. smoothItem resets the
 * list, queues the section descriptors and shows a loading row. getNextCurationItem then polls the
 * queue and getData requests that section's contents. Every reply, success or error, polls again,
 * so sections appear in queue order and sections with empty replies are skipped. When the queue
 * drains, the loading row is dropped, and either the empty state fires or an ad row may be
 * inserted. requestGeneration is shared by all callbacks so that replies from a superseded fill
 * are dropped.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.admob.AdmobHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CurationService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.CurationHolderNew;
import com.mirolio.strom.mobile.app.crayonpedia.models.AdsCurationPage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

public class CurationAdapter extends ListAdapter<CurationPagesMetadata, CurationHolderNew> {

    private BaseActivity baseActivity;

    private CurationService curationService;

    /**
     * Given to each content holder so it can remove its own row, push fresh models into its
     * section, or reach the hosting activity.
     */
    private CurationListener listener = new CurationListener() {
        @Override
        public void onRemoveData(CurationPagesMetadata data) {
            // Rows match only by equal non-null ids, so a row or argument whose id is null is
            // never removed here.
            for (int i = 0; i < getItemCount(); i++) {
                if (get(i) != null && get(i).getId() != null && data.getId() != null && get(i).getId().equals(data.getId())) {
                    remove(i);
                }
            }
        }

        @Override
        public void injectData(CurationPagesMetadata data, List<? extends BaseModel> models) {
            // indexOf gives -1 once the section has left the list, and the bounds check then skips
            // the update.
            int position = getRealPosition(data);
            if (position >= 0 && position < getItemCount())
                get(getRealPosition(data)).setData(models);
        }


        @Override
        public BaseActivity getBaseActivity() {
            return baseActivity;
        }
    };

    /**
     * Descriptors still waiting to be fetched; smoothItem refills it and each reply drains one
     * entry.
     */
    private LinkedList<CurationPagesMetadata> curationPagesMetadataQueue = new LinkedList<>();

    /**
     * Bumped on each smoothItem call so responses from an earlier fill are ignored.
     */
    private int requestGeneration;

    public CurationAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        curationService = ServiceGenerator.createCurationService(baseActivity);
    }

    @Override
    public int getItemViewType(int position) {
        // The loading check comes first; onCreateViewHolder maps type 0 to the loading holder, 3
        // to the ad holder and 1 to a content holder.
        if (get(position).isLoadingItem()) return 0;
        else if (get(position) instanceof AdsCurationPage) return 3;
        else return 1;
    }

    @Override
    public CurationHolderNew onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return CurationHolderNew.Loading(parent);
        } else if (viewType == 3) {
            return CurationHolderNew.Ads(parent);
        } else {
            return new CurationHolderNew(parent, listener);
        }
    }

    @Override
    public void onBindViewHolder(CurationHolderNew holder, int position) {
        //Loading placeholder has nothing to bind
        if (get(position).isLoadingItem()) return;

        if (getItemViewType(position) == 3) {
            CurationPagesMetadata curationPagesMetadata = get(position);
            AdView adView = (AdView) holder.itemView;
            // A banner that fails to load takes its own row out through the listener's id match.
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    listener.onRemoveData(curationPagesMetadata);
                }
            });
            AdmobHelper.getAds(adView);
            return;
        }

        if (position == getItemCount() - 1)
            holder.setupLastContent();
        holder.bindViewHolder(get(position));
    }

    private int getRealPosition(CurationPagesMetadata curationPagesMetadata) {
        return getAll().indexOf(curationPagesMetadata);
    }


    public void smoothItem(List<CurationPagesMetadata> curationPagesMetadata) {
        // The list is cleared and the generation bumped before the new queue starts. Any reply
        // still in flight from the previous fill then fails its generation check and ends its
        // chain.
        clearAll();
        requestGeneration++;
        curationPagesMetadataQueue.clear();
        curationPagesMetadataQueue.addAll(curationPagesMetadata);

        // Placeholder shown while the first section loads; isLoadingItem gives it view type 0.
        CurationPagesMetadata item = new CurationPagesMetadata();
        item.setLoadingItem(true);
        add(item);
        getNextCurationItem();
    }

    private void getNextCurationItem() {
        CurationPagesMetadata curationPagesMetadata = curationPagesMetadataQueue.poll();
        if (curationPagesMetadata == null) {
            //Queue Empty: loading is over, so the loading row goes; with no section left the page is empty
            if (getItemCount() > 0 && get(0).isLoadingItem()) remove(0);
            if (getItemCount() == 0) {
                if (getOnLoadFinishState() != null) getOnLoadFinishState().onEmpty();
                return;
            }

            // An ad appears only when at least one section survived, AdMob is not disabled and
            // global access allows banner ads. Index 1 places it after the first section.
            if (getItemCount() > 0
                    && !AuthenticationUtils.isAdMobDisable(SvaraApplication.getAppContext().getApplicationContext())
                    && AuthenticationUtils.getAccessibility(SvaraApplication.getAppContext().getApplicationContext()).getGlobalAccess().isHasBannerAds()) {
                add(new AdsCurationPage("ads"), 1);
            }

            return;
        }

        getData(curationPagesMetadata);
    }

    private void getData(CurationPagesMetadata curationPagesMetadata) {
        // Example: a reply captured for generation 3 that arrives after smoothItem raised the
        // counter to 4 is ignored and fetches nothing further.
        final int generation = requestGeneration;
        curationService.getCurationPagesContents(curationPagesMetadata.getDataFilter()).enqueue(new ResponseHelper<DataListModel>() {
            @Override
            public void onSuccess(DataListModel response) {
                if (generation != requestGeneration) return;
                // The loading row goes only when another row sits beside it. On the first reply
                // the count is 1, so it stays until a later reply or the empty-queue branch
                // removes it.
                if (getItemCount() > 1) {
                    //remove loading item
                    if (get(0).isLoadingItem()) remove(0);
                }

                List<? extends BaseModel> dataToShow = response.getDataList();
                // A section whose contents come back empty is never added, but the chain still
                // moves on.
                if (!dataToShow.isEmpty()) {
                    curationPagesMetadata.setData(dataToShow);
                    add(curationPagesMetadata);
                }
                getNextCurationItem();
            }

            @Override
            public void onError(String msg) {
                if (generation != requestGeneration) return;
                // A failed section is skipped and the next one is requested, so one error does not
                // stall the rest.
                getNextCurationItem();
            }
        });
    }

    public interface CurationListener {
        void onRemoveData(CurationPagesMetadata data);

        void injectData(CurationPagesMetadata data, List<? extends BaseModel> models);

        BaseActivity getBaseActivity();
    }

}
