/*
 * Typed access to curation_item_circle_scroll, working the same way as the plain circle binding:
 * inflate builds the view without attaching it, optionally adds it to the parent, then bind
 * collects the cover image and two text lines. bind keeps the id it is currently checking in one
 * local; the first null lookup jumps out of the labelled block and the resource name of that id
 * goes into a NullPointerException.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding for curation_item_circle_scroll: a circle cover, sized by its holder, with two text
 * lines under it.
 */
public final class CurationItemCircleScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imgCover;

  @NonNull
  public final TextView tvLine1;

  @NonNull
  public final TextView tvLine2;

  private CurationItemCircleScrollBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imgCover, @NonNull TextView tvLine1, @NonNull TextView tvLine2) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurationItemCircleScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurationItemCircleScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it supply layout params; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.curation_item_circle_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurationItemCircleScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_cover;
      CircleImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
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

      // Every required view was found; the root must be a LinearLayout for this cast.
      return new CurationItemCircleScrollBinding((LinearLayout) rootView,
          imgCover, tvLine1, tvLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
