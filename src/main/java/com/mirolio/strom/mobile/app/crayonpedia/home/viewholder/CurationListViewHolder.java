/*
 * Holder for a titled row, built from row_curation_list, that contains its own horizontally
 * scrolling list.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.view.SnappyRecyclerView;

public class CurationListViewHolder extends RecyclerView.ViewHolder {

    public TextView mTvTitle;
    public RecyclerView mRvContent;


    public CurationListViewHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        // The cast needs rv_content in the layout to be a SnappyRecyclerView; any other type
        // throws ClassCastException.
        mRvContent = (SnappyRecyclerView) itemView.findViewById(R.id.rv_content);
        // The layout manager is set once here, so recycled holders keep horizontal scrolling in
        // normal, non-reversed order.
        mRvContent.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
    }


    public CurationListViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_curation_list, parent, false));
    }



}
