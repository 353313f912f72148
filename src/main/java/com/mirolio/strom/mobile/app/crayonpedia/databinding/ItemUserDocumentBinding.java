/*
 * Wraps the inflated item_user_document row so the icon and the two text views are reached through
 * final fields typed ImageView and TextView. inflate builds the tree and hands it to bind. bind
 * checks imgIcon, tvName and tvTime in that order and throws on the first one missing, so a
 * returned instance holds all three.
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
 * View binding for item_user_document: one document row: its icon, name and date.
 */
public final class ItemUserDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemUserDocumentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created against parent for its layout params but is added only by the branch
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_user_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserDocumentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast needs the root of the bound tree to be a LinearLayout; any other root class fails
      // here with ClassCastException even when all three ids were found.
      return new ItemUserDocumentBinding((LinearLayout) rootView, imgIcon, tvName, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
