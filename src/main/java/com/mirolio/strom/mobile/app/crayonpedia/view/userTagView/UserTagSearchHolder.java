/*
 * Binds one account row: the avatar loads through Glide into the cover image, and a tap on the
 * username reports the account to the listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.userTagView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.TagSearchItemBinding;

class UserTagSearchHolder extends RecyclerView.ViewHolder {

    private final TagSearchItemBinding binding;

    public UserTagSearchHolder(TagSearchItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bindView(UserTagModel user, UserTagSearchAdapter.UserTagSearchListener userTagSearchListener) {
        // Glide loads the image asynchronously. When a row is recycled, a later load into the same
        // ImageView replaces the earlier request.
        Glide.with(binding.imgCover.getContext()).load(user.getImages().getImage150()).into(binding.imgCover);
        binding.tvTag.setText(user.getUsername());
        binding.tvTag.setOnClickListener(v -> userTagSearchListener.onUserAdded(user));
    }

}
