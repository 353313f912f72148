/*
 * Shows the "more" list with CardViewHolder rows, appending each page whole through add. Binding
 * is posted, and the item and listener position come from the holder's adapter position when the
 * task runs rather than from the position passed in. A holder that no longer has a valid position
 * is left unbound.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.CardViewHolder;

import java.util.List;

public class  Card2NoIconAdapterMore extends MoreCurationAdapter {
    public  Card2NoIconAdapterMore(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super(context , curationPagesMetadata, curationListener);

    }

    @Override
    public void addData(List<ModelWithAction> dataList) {
        add(dataList);
    }



    @Override
    public BaseCurationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseCurationItemHolder holder, int position) {
        holder.itemView.post(() -> {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the holder is unbound
            // or its item removed, and a shrunken list can leave it past the end. Both cases skip
            // the bind; for example, an item removed before the post runs gives -1, and nothing is
            // bound.
            int current = holder.getAdapterPosition();
            if (current < 0 || current >= getItemCount()) {
                return;
            }
            holder.onBindViewHolder(curationPagesMetadata, get(current), getLineNumber(), new OnCoverClick(current), new OnPlayClick(current), curationListener);
        });
    }

    @Override
    protected int getLineNumber() {
        return 0;
    }


}
