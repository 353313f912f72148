package com.mirolio.strom.mobile.app.crayonpedia.loading;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.LoadingHolder;

/**
 * Shows a single loading row in a section until its contents arrive.
 */
public class LoadingAdapter extends RecyclerView.Adapter<LoadingHolder> {

    @NonNull
    @Override
    public LoadingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoadingHolder(parent);
    }

    /**
     * Nothing to bind: the loading row looks the same every time.
     */
    @Override
    public void onBindViewHolder(@NonNull LoadingHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, the spinner, whatever the section later holds.
        return 1;
    }
}
