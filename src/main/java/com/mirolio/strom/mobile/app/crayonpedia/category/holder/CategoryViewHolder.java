/*
 * Chip row for a chosen category: the constructor inflates the row and keeps its name and remove
 * button, and bindView sets the name and routes a tap on the button to the adapter's remove
 * callback.
 */
package com.mirolio.strom.mobile.app.crayonpedia.category.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.category.adapter.CategoryViewAdapter;

/**
 * A chosen category shown as a chip: its name and a button that takes it off the list.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {

    private TextView tvName;
    private View btnRemove;

    public CategoryViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_view, parent, false));
        tvName = itemView.findViewById(R.id.tvName);
        btnRemove = itemView.findViewById(R.id.btnRemove);
    }

    public void bindView(TtxModel category, int position, CategoryViewAdapter.OnItemRemove onItemRemove) {
        tvName.setText(category.getLines().get(0));
        // The lambda captures the position passed to this bind, so the callback gets that value
        // rather than one read when the button is tapped.
        btnRemove.setOnClickListener(v -> onItemRemove.onItemRemove(position));
    }
}
