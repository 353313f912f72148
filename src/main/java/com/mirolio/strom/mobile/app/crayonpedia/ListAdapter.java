package com.mirolio.strom.mobile.app.crayonpedia;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Adding, removing and clearing notify the view (a
 * removal as a whole change, so callers that also report the removed row stay consistent); set
 * leaves the notification to the caller.
 */
public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> mItems;
    protected EndlessScrollAdapter.onLoadFinishState mOnLoadFinishState;

    public ListAdapter() {
        this(new ArrayList<>());
    }

    public ListAdapter(List<T> items) {
        mItems = items == null ? new ArrayList<>() : items;
    }

    public T get(int position) {
        return mItems.get(position);
    }

    public List<T> getAll() {
        return mItems;
    }

    public void add(T item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public void add(T item, int position) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Appends every element; a null list adds nothing. The list is raw because some callers hand
     * over lists typed for a sibling model.
     */
    @SuppressWarnings("unchecked")
    public void add(List items) {
        if (items == null) return;
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void set(int position, T item) {
        mItems.set(position, item);
    }

    public void remove(int position) {
        mItems.remove(position);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public EndlessScrollAdapter.onLoadFinishState getOnLoadFinishState() {
        return mOnLoadFinishState;
    }

    public void setOnLoadFinishState(EndlessScrollAdapter.onLoadFinishState onLoadFinishState) {
        this.mOnLoadFinishState = onLoadFinishState;
    }
}
