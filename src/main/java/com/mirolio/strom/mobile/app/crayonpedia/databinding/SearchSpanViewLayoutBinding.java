/*
 * Holds the views of a picker's search area, a LinearLayout with a ChipGroup and an EditText,
 * found once by id. inflate builds the layout and passes it to bind, which checks the chip group
 * before the text field and throws naming the first one absent. getRoot returns the container.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding for search_span_view_layout: the chips already picked and the input that searches
 * for more (TagView, UserTagView).
 */
public final class SearchSpanViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final EditText editTag;

  private SearchSpanViewLayoutBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull EditText editTag) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.editTag = editTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSpanViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSpanViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only after inflating, so attachToParent true needs a non-null
    // parent, and bind runs on the new root either way.
    View root = inflater.inflate(R.layout.search_span_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSpanViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chipGroup;
      ChipGroup chipGroup = rootView.findViewById(id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.editTag;
      EditText editTag = rootView.findViewById(id);
      if (editTag == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SearchSpanViewLayoutBinding((LinearLayout) rootView, chipGroup, editTag);
    }
    // Reached only through a break, with id set to the view that was absent; its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
