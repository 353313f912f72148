/*
 * Row of the category picker list: the constructor inflates the row and caches its two views, and
 * bindView fills them from one category and wires the tap to the picker's listener. A holder is
 * reused across rows, so every bind sets the name, the dot's visibility and the click handler
 * afresh instead of relying on what an earlier row left behind.
 */
package com.mirolio.strom.mobile.app.crayonpedia.category.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.category.adapter.CategoryDialogAdapter;

/**
 * One category of the picker: a dot in the category's colour and its name; a tap picks it.
 */
public class CategoryDialogHolder extends RecyclerView.ViewHolder {

    private ImageView imgColor;
    private TextView tvName;

    public CategoryDialogHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_dialog, parent, false));
        imgColor = itemView.findViewById(R.id.imgColor);
        tvName = itemView.findViewById(R.id.tvName);
    }

    /**
     * The name is the category's first line, so getLines must hold at least one entry.
     */
    public void bindView(TtxModel category, int position, CategoryDialogAdapter.CategorySelectDialogListener listener) {
        tvName.setText(category.getLines().get(0));
        // A category without a colour keeps the dot's own tint.
        if (category.getColor() != null && category.getColor().startsWith("#")) {
            // Only values starting with # reach parseColor, which reads them as hex colour text.
            imgColor.setColorFilter(Color.parseColor(category.getColor()));
            imgColor.setVisibility(View.VISIBLE);
        } else {
            imgColor.setVisibility(View.INVISIBLE);
        }
        itemView.setOnClickListener(v -> listener.onCategorySelected(category));
    }
}
