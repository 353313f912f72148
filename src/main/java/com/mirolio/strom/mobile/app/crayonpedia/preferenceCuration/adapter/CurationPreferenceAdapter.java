/*
 * Adapter for the outer list of curation pages, one CurationPagesMetadata per row. Rows flagged as
 * loading use a loading holder; all other rows use the content holder, which receives one shared
 * CurationListener. Through that listener a holder can remove a page by id or attach fetched data
 * to its parent page.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder.CurationPreferenceHolder;

import java.util.List;

public class CurationPreferenceAdapter extends ListAdapter<CurationPagesMetadata, CurationPreferenceHolder> {


    @Override
    public int getItemViewType(int position) {
        // View type 0 means the loading holder and 1 the content holder; onCreateViewHolder relies
        // on these same values.
        return get(position).isLoadingItem() ? 0 : 1;
    }

    @Override
    public CurationPreferenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return CurationPreferenceHolder.Loading(parent);
        } else {
            return new CurationPreferenceHolder(parent, listener);
        }
    }

    @Override
    public void onBindViewHolder(CurationPreferenceHolder holder, int position) {
        if (get(position).isLoadingItem())
            return;

        // The last row is prepared with setupLastContent before the regular bind.
        if (position == getItemCount() - 1) {
            holder.setupLastContent();
        }
        holder.bindViewHolder(get(position));
    }

    private CurationListener listener = new CurationListener() {
        @Override
        public void onRemoveData(CurationPagesMetadata curationPagesMetadata) {
            // Matches by id rather than by reference, and skips rows where either id is missing.
            for (int i = 0; i < getItemCount(); i++) {
                if (get(i) == null || get(i).getId() == null || curationPagesMetadata.getId() == null)
                    continue;
                if (get(i).getId().equals(curationPagesMetadata.getId()))
                    remove(i);
            }
        }

        @Override
        public void injectData(CurationPagesMetadata parentCurationPage, List<? extends BaseModel> data) {
            // An index of -1 means the parent is no longer in the list, and the data is then
            // dropped.
            if (getRealPosition(parentCurationPage) >= 0 && getRealPosition(parentCurationPage) < getItemCount())
                get(getRealPosition(parentCurationPage)).setData(data);
        }
    };

    /**
     * indexOf compares with equals, returning -1 when the page is absent.
     */
    private int getRealPosition(CurationPagesMetadata parent) {
        return getAll().indexOf(parent);
    }


    public interface CurationListener {
        void onRemoveData(CurationPagesMetadata curationPagesMetadata);

        void injectData(CurationPagesMetadata parentCurationPage, List<? extends BaseModel> data);
    }

}
