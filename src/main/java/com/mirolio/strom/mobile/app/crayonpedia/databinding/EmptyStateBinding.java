/*
 * Binds the empty-state block, which holds an image and a text line, to a LinearLayout root. bind
 * needs the two children to be present and takes the root itself as the container field. That
 * field comes from the cast rather than an id lookup, so bind works when the root's id is
 * replaced. Inflation always funnels into bind.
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
 * View binding for empty_state: the picture and text a list shows when it has nothing or could not
 * load. The root itself is viewNoContent, so an include may give it another id.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final TextView textEmpty;

  /**
   * Refers to the same object as rootView, because bind passes the root view in for both.
   */
  @NonNull
  public final LinearLayout viewNoContent;

  private EmptyStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgEmpty,
      @NonNull TextView textEmpty, @NonNull LinearLayout viewNoContent) {
    this.rootView = rootView;
    this.imgEmpty = imgEmpty;
    this.textEmpty = textEmpty;
    this.viewNoContent = viewNoContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens separately, and only when the
    // flag is true with a non-null parent.
    View root = inflater.inflate(R.layout.empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // Only imgEmpty and textEmpty are checked, in that order, and id keeps the failing one for the
    // error message.
    missingId: {
      id = R.id.imgEmpty;
      ImageView imgEmpty = rootView.findViewById(id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = rootView.findViewById(id);
      if (textEmpty == null) {
        break missingId;
      }

      // This cast needs no id, so bind does not fail when the root's id differs. It throws
      // ClassCastException only if the root is not a LinearLayout.
      LinearLayout viewNoContent = (LinearLayout) rootView;

      return new EmptyStateBinding((LinearLayout) rootView, imgEmpty, textEmpty, viewNoContent);
    }
    // Names the missing child by its resource name, or throws Resources.NotFoundException if the
    // id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
