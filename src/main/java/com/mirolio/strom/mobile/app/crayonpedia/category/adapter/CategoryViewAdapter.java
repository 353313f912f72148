/*
 * Shows a list of categories in which each row can remove itself. Binding hands the holder a
 * callback that deletes the item at its position and then refreshes the rows from that point on.
 */
package com.mirolio.strom.mobile.app.crayonpedia.category.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.category.holder.CategoryViewHolder;

public class CategoryViewAdapter extends ListAdapter<TtxModel, CategoryViewHolder> {

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bindView(get(position), position, new OnItemRemove() {
            @Override
            public void onItemRemove(int position) {
                // This uses the position the holder reports, not the position it was bound with.
                remove(position);
                // When the list still has items, the rows from the removed index onward are
                // refreshed so they rebind with their shifted positions. For example, after
                // removing index 1 from five items, the range starting at 1 is redrawn.
                if (!getAll().isEmpty())
                    notifyItemRangeChanged(position, getItemCount());
            }
        });
    }

    public interface OnItemRemove {
        void onItemRemove(int position);
    }


}
