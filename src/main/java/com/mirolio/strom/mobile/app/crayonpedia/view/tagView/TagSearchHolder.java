/*
 * Holds one tag search row, showing only the tag name and forwarding taps on it to the listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.tagView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Tag;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.TagSearchItemBinding;

class TagSearchHolder extends RecyclerView.ViewHolder {

    private TagSearchItemBinding binding;

    public TagSearchHolder(TagSearchItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // The shared row layout has a cover image that user rows fill. Tag rows hide it once, at
        // creation, and bindView never shows it again.
        binding.imgCover.setVisibility(View.GONE);
    }

    public void bindView(Tag tag, TagSearchAdapter.TagSearchListener tagSearchListener) {
        binding.tvTag.setText(tag.getT().getName());
        binding.tvTag.setOnClickListener(v -> tagSearchListener.onTagAdded(tag));
    }

}
