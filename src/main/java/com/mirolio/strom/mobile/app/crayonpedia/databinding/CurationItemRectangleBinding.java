/*
 * Binds the wide curation card that adds a stream-stat label to the cover, dim layer and two text
 * lines. inflate builds the layout and hands its root to bind. bind looks up six children in a
 * fixed order, fails on the first one missing, and passes all of them to the private constructor.
 * After construction the binding only hands out the stored references.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View binding for curation_item_rectangle: a wide cover, a dim layer over it, the text lines and
 * a live badge.
 */
public final class CurationItemRectangleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView imgCover;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView tvLine1;

  @NonNull
  public final TextView tvLine2;

  @NonNull
  public final TextView tvStatStream;

  @NonNull
  public final RoundedImageView viewDim;

  /**
   * The arguments arrive in the same order bind looks them up. Each one has already been checked
   * for null before this constructor runs.
   */
  private CurationItemRectangleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView imgCover, @NonNull LinearLayout textContainer,
      @NonNull TextView tvLine1, @NonNull TextView tvLine2, @NonNull TextView tvStatStream,
      @NonNull RoundedImageView viewDim) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.textContainer = textContainer;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
    this.tvStatStream = tvStatStream;
    this.viewDim = viewDim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurationItemRectangleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching, so the caller
    // must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurationItemRectangleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; false stops the inflater from attaching, and the
    // explicit addView below does that when requested. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.curation_item_rectangle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurationItemRectangleBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order img_cover, text_container, tv_line1, tv_line2, tv_stat_stream,
    // view_dim. For example, a layout lacking both tv_line2 and view_dim reports only tv_line2,
    // because the first break ends the search.
    missingId: {
      id = R.id.img_cover;
      RoundedImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tv_line1;
      TextView tvLine1 = rootView.findViewById(id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tv_line2;
      TextView tvLine2 = rootView.findViewById(id);
      if (tvLine2 == null) {
        break missingId;
      }

      id = R.id.tv_stat_stream;
      TextView tvStatStream = rootView.findViewById(id);
      if (tvStatStream == null) {
        break missingId;
      }

      id = R.id.view_dim;
      RoundedImageView viewDim = rootView.findViewById(id);
      if (viewDim == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new CurationItemRectangleBinding((ConstraintLayout) rootView,
          imgCover, textContainer, tvLine1, tvLine2, tvStatStream, viewDim);
    }
    // The message is built from the last id assigned before the break, which is the view that
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
