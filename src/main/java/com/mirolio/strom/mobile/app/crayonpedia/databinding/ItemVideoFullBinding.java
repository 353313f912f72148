/*
 * Holds typed references to the cover image and the duration, subtitle and title texts of an
 * inflated item_video_full card. Callers either go through one of the two inflate overloads or
 * pass an existing tree to bind. Both paths return only after all four ids have been found under
 * the root.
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
 * Binds the views of R.layout.item_video_full, the full-width video card (VideoOfflineMoreHolder).
 * Each public view field is never null once an instance exists, because bind throws before
 * constructing if any id is missing.
 */
public final class ItemVideoFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemVideoFullBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCover,
      @NonNull TextView tvDuration, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.tvDuration = tvDuration;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater uses parent only for layout params. Adding
    // happens in the branch below, which calls addView on parent and so needs it non-null.
    View root = inflater.inflate(R.layout.item_video_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoFullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bind checks the ids and the root type but not which layout the tree came from, so any tree
      // with a LinearLayout root holding these four ids binds here.
      id = R.id.imgCover;
      ImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemVideoFullBinding((LinearLayout) rootView, imgCover, tvDuration, tvSubTitle,
          tvTitle);
    }
    // getResourceName turns the int id back into its package:type/entry name, such as one ending
    // in id/tvSubTitle when only the subtitle is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
