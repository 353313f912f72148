/*
 * Feeds a RecyclerView of tag search rows. TagView pushes each fresh list through replaceData,
 * TagSearchHolder binds each row, and a tap on a row passes the Tag back unchanged to the
 * listener, which decides what to do from the tag's mode.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.tagView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Tag;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.TagSearchItemBinding;

import java.util.ArrayList;
import java.util.List;

public class TagSearchAdapter extends RecyclerView.Adapter<TagSearchHolder> {

    /**
     * Mode values stored on each Tag. TagView.onTagAdded switches on them to select an existing
     * tag, create a new one, or ignore a hint row.
     */
    public static final int TAG_MODE_SELECT = 0;
    public static final int TAG_MODE_CREATE = 1;
    public static final int TAG_MODE_MINIMAL = 2;

    private List<Tag> tags = new ArrayList<>();
    private TagSearchListener tagSearchListener;

    public TagSearchAdapter(TagSearchListener tagSearchListener) {
        this.tagSearchListener = tagSearchListener;
    }

    @NonNull
    @Override
    public TagSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagSearchHolder(
                TagSearchItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(@NonNull TagSearchHolder holder, int position) {
        holder.bindView(tags.get(position), tagSearchListener);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list, then
     * redraws every row, since no finer change notice is sent.
     */
    public void replaceData(List<Tag> list) {
        tags.clear();
        tags.addAll(list);
        notifyDataSetChanged();
    }

    public interface TagSearchListener {
        void onTagAdded(Tag tag);
    }

}
