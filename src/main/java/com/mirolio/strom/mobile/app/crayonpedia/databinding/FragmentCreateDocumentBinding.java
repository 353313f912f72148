/*
 * Gives the create-document form typed access to all seventeen of its controls under a ScrollView
 * root: text and image views, input fields, a checkbox, radio buttons, recycler views, and the
 * TagView and UserTagView. The form is built either by inflate, which inflates the layout and
 * passes the root on to bind, or by calling bind directly on an existing view. bind looks up each
 * control by id in the listed order and aborts on the first one missing. Otherwise it hands all of
 * them to the private constructor, and from then on the binding is read-only.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.mirolio.strom.mobile.app.crayonpedia.view.tagView.TagView;
import com.mirolio.strom.mobile.app.crayonpedia.view.userTagView.UserTagView;

/**
 * View binding for fragment_create_document: file, cover, title, description, privacy, receivers,
 * timeline box, categories, tags and the save button.
 */
public final class FragmentCreateDocumentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as TextView, so the add-category control is reached through TextView methods and click
   * listeners, not a Button type.
   */
  @NonNull
  public final TextView btnAddCategory;

  @NonNull
  public final TextView btnChooseDocument;

  /**
   * The save control is a FrameLayout, so its click handling and any child views live on this
   * container rather than on a button widget.
   */
  @NonNull
  public final FrameLayout btnSave;

  @NonNull
  public final CheckBox checkPostToTimeline;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgIcon;

  /**
   * The two privacy choices are bound as separate RadioButton fields. Whether they exclude each
   * other depends on the layout's grouping, which this binding does not reference.
   */
  @NonNull
  public final RadioButton radioPrivate;

  @NonNull
  public final RadioButton radioPublic;

  /**
   * Three separate RecyclerViews are bound here, and each needs its own adapter and layout manager
   * set by the caller.
   */
  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvTagSearch;

  @NonNull
  public final RecyclerView rvUserTagView;

  @NonNull
  public final TagView tagView;

  @NonNull
  public final TextView tvBtnUpload;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final UserTagView userTagView;

  /**
   * Called only from bind after all seventeen lookups have succeeded. Several parameters share the
   * same type (TextView, ImageView, RecyclerView), so keeping this order aligned with bind's call
   * is what keeps each field pointing at the right view.
   */
  private FragmentCreateDocumentBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnAddCategory, @NonNull TextView btnChooseDocument,
      @NonNull FrameLayout btnSave, @NonNull CheckBox checkPostToTimeline,
      @NonNull TextInputEditText etDescription, @NonNull TextInputEditText etTitle,
      @NonNull ImageView imgCover, @NonNull ImageView imgIcon, @NonNull RadioButton radioPrivate,
      @NonNull RadioButton radioPublic, @NonNull RecyclerView rvCategory,
      @NonNull RecyclerView rvTagSearch, @NonNull RecyclerView rvUserTagView,
      @NonNull TagView tagView, @NonNull TextView tvBtnUpload, @NonNull TextView tvFileName,
      @NonNull UserTagView userTagView) {
    this.rootView = rootView;
    this.btnAddCategory = btnAddCategory;
    this.btnChooseDocument = btnChooseDocument;
    this.btnSave = btnSave;
    this.checkPostToTimeline = checkPostToTimeline;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.imgCover = imgCover;
    this.imgIcon = imgIcon;
    this.radioPrivate = radioPrivate;
    this.radioPublic = radioPublic;
    this.rvCategory = rvCategory;
    this.rvTagSearch = rvTagSearch;
    this.rvUserTagView = rvUserTagView;
    this.tagView = tagView;
    this.tvBtnUpload = tvBtnUpload;
    this.tvFileName = tvFileName;
    this.userTagView = userTagView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ScrollView root is returned standalone and its layout_
    // attributes only apply once the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater produce matching layout params while false stops it from
    // attaching; addView below attaches only on request and fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_create_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateDocumentBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow the constructor's parameter order, and each sets id first so the error
    // path can name the failure. If, say, etTitle and tagView were both absent, only etTitle would
    // be reported, because the block exits at the first null.
    missingId: {
      id = R.id.btnAddCategory;
      TextView btnAddCategory = rootView.findViewById(id);
      if (btnAddCategory == null) {
        break missingId;
      }

      id = R.id.btnChooseDocument;
      TextView btnChooseDocument = rootView.findViewById(id);
      if (btnChooseDocument == null) {
        break missingId;
      }

      id = R.id.btnSave;
      FrameLayout btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.checkPostToTimeline;
      CheckBox checkPostToTimeline = rootView.findViewById(id);
      if (checkPostToTimeline == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextInputEditText etDescription = rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      // This id names a different view from the img_cover used by the curation cards; the two ids
      // differ in spelling and are looked up separately.
      id = R.id.imgCover;
      ImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.radioPrivate;
      RadioButton radioPrivate = rootView.findViewById(id);
      if (radioPrivate == null) {
        break missingId;
      }

      id = R.id.radioPublic;
      RadioButton radioPublic = rootView.findViewById(id);
      if (radioPublic == null) {
        break missingId;
      }

      id = R.id.rvCategory;
      RecyclerView rvCategory = rootView.findViewById(id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.rvTagSearch;
      RecyclerView rvTagSearch = rootView.findViewById(id);
      if (rvTagSearch == null) {
        break missingId;
      }

      id = R.id.rvUserTagView;
      RecyclerView rvUserTagView = rootView.findViewById(id);
      if (rvUserTagView == null) {
        break missingId;
      }

      // Lookups through findViewById return the declared type without checking it, so a view with
      // this id but a different class would cause a ClassCastException at this assignment, not a
      // missing-view error.
      id = R.id.tagView;
      TagView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tvBtnUpload;
      TextView tvBtnUpload = rootView.findViewById(id);
      if (tvBtnUpload == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = rootView.findViewById(id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.userTagView;
      UserTagView userTagView = rootView.findViewById(id);
      if (userTagView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ScrollView.
      return new FragmentCreateDocumentBinding((ScrollView) rootView, btnAddCategory,
          btnChooseDocument, btnSave, checkPostToTimeline, etDescription, etTitle, imgCover,
          imgIcon, radioPrivate, radioPublic, rvCategory, rvTagSearch, rvUserTagView, tagView,
          tvBtnUpload, tvFileName, userTagView);
    }
    // Turns the last attempted id into its resource name for the message;
    // Resources.NotFoundException is thrown here instead if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
