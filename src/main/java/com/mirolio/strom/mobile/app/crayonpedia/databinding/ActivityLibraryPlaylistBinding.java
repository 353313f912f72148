/*
 * Typed view references for the activity_library_playlist layout: a constraint layout root with a
 * search icon and a search text field. inflate creates the tree and passes it to bind, which
 * returns a binding only when both views are found.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public final class ActivityLibraryPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final EditText editSearch;

  private ActivityLibraryPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnSearch, @NonNull EditText editSearch) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; adding the view to it is done separately
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_library_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view, id still names the lookup that failed, so the exception message reports
    // btn_search or edit_search by resource name.
    missingId: {
      id = R.id.btn_search;
      ImageView btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.edit_search;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root throws
      // ClassCastException.
      return new ActivityLibraryPlaylistBinding((ConstraintLayout) rootView, btnSearch, editSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
