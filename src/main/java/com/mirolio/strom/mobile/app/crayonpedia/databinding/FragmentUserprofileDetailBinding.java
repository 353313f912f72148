/*
 * Turns the inflated fragment_userprofile_detail tree into one object whose final fields reach the
 * root FrameLayout, the included empty state, the RecyclerView and the SwipeRefreshLayout without
 * further lookups. Both inflate overloads end in bind. bind searches for each id in a fixed order
 * and either builds the instance or throws, naming the first id it did not find.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * View binding for fragment_userprofile_detail: a refreshable list over an empty state.
 */
public final class FragmentUserprofileDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentUserprofileDetailBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyStateBinding emptyState, @NonNull RecyclerView rvContent,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.rvContent = rvContent;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserprofileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserprofileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape the root's layout params without
    // adding the root, so the single addView below covers the attach case.
    View root = inflater.inflate(R.layout.fragment_userprofile_detail, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserprofileDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out of this labelled block leaves it on the first
    // missing view. If rvContent is absent, the message names rvContent, and swipeRefresh is never
    // searched.
    missingId: {
      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      // The found view is handed to EmptyStateBinding.bind before rvContent is looked up, so
      // whatever that call does with the included views happens first.
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      id = R.id.rvContent;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentUserprofileDetailBinding((FrameLayout) rootView, binding_emptyState,
          rvContent, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
