/*
 * Holds the views of one suggestion row, a LinearLayout with an ImageView and a TextView, found
 * once by id so a list holder can reuse them. inflate builds the row and passes it to bind, which
 * returns the binding only when both views exist and otherwise throws a NullPointerException
 * naming the missing id.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * View binding for tag_search_item: one suggestion row of the tag and user-tag pickers, an image
 * (user avatar; hidden for tags) and the text that takes the tap.
 */
public final class TagSearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView tvTag;

  private TagSearchItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCover,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent means the root's layout attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagSearchItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is looked up first, so when both views are absent the exception names imgCover.
      id = R.id.imgCover;
      ImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      // Both views were found; the root is cast to LinearLayout, so the layout's root must be one.
      return new TagSearchItemBinding((LinearLayout) rootView, imgCover, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
