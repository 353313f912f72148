/*
 * Holds the title text view of a row inflated from row_library_spinner.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class RowLibrarySpinnerViewHolder extends RecyclerView.ViewHolder {

    public TextView mTvTitle;

    public RowLibrarySpinnerViewHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title);
    }


    /**
     * Inflates with the parent's context and leaves attaching to RecyclerView, which adds the view
     * when it places the holder.
     */
    public RowLibrarySpinnerViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_library_spinner, parent, false));
    }
}
