/*
 * RecyclerView holder for the loading row, either wrapping a given view or inflating row_loading.
 */
package com.mirolio.strom.mobile.app.crayonpedia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingHolder extends RecyclerView.ViewHolder {
    public LoadingHolder(View itemView) {
        super(itemView);
    }

    public LoadingHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches rows itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false));
    }
}
