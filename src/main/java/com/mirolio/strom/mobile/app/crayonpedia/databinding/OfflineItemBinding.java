/*
 * Holds the cover ImageView and the two text lines of an inflated offline_item card in final
 * fields. bind searches imgCover, tvLine1 and tvLine2 in that order under the given root and
 * constructs the binding only if all three exist. inflate creates the tree first and then calls
 * bind.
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
 * Binds the views of R.layout.offline_item, the cover card of an offline section (the Music,
 * Upload and RadioContent offline holders). Each public view field is never null once an instance
 * exists, because bind throws before constructing if any id is missing.
 */
public final class OfflineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView tvLine1;

  @NonNull
  public final TextView tvLine2;

  private OfflineItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCover,
      @NonNull TextView tvLine1, @NonNull TextView tvLine2) {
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
  public static OfflineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation but is not attached to here. The branch below
    // adds the root and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.offline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgCover;
      ImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.tvLine1;
      TextView tvLine1 = rootView.findViewById(id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tvLine2;
      TextView tvLine2 = rootView.findViewById(id);
      if (tvLine2 == null) {
        break missingId;
      }

      // bind reads only the ids and the root class, so any tree with these three ids under a
      // LinearLayout root binds here, whatever layout it came from.
      return new OfflineItemBinding((LinearLayout) rootView, imgCover, tvLine1, tvLine2);
    }
    // For a tree missing only tvLine2, imgCover and tvLine1 are found and id is R.id.tvLine2 at
    // the break. getResourceName then yields its package:id/tvLine2 name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
