package com.mirolio.strom.mobile.app.crayonpedia.tess;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel items of the Tess demo: each entry of the list is shown as the text of one square item.
 */
public class TessAdapter extends RecyclerView.Adapter<TessHolder> {

    /**
     * Final, so the list handed out by getList is always the one the adapter reads.
     */
    private final List<String> list = new ArrayList<>();

    /**
     * The live list; entries added to it before the adapter is attached become the items.
     */
    public List<String> getList() {
        // The adapter sends no change notifications of its own; entries added after it is attached
        // need a notify call by the caller.
        return list;
    }

    @NonNull
    @Override
    public TessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TessHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tess, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TessHolder holder, int position) {
        // One entry per item; position runs from 0 to size - 1.
        holder.tess.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
