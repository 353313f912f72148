/*
 * Typed view references for the activities_fragment layout: a swipe-to-refresh root holding an
 * empty-state include, a full-page loading include and a recycler list. inflate builds the view
 * tree and hands it to bind, which looks up each required child by id. If any is absent, bind
 * fails with the missing id's resource name, so callers get either all views or an exception.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public final class ActivitiesFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final LoadingItemFullPageBinding loadingContainer;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivitiesFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyStateBinding emptyState, @NonNull LoadingItemFullPageBinding loadingContainer,
      @NonNull RecyclerView rvContent, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.loadingContainer = loadingContainer;
    this.rvContent = rvContent;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitiesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitiesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root rather than
    // the parent; the root is added by hand afterwards.
    View root = inflater.inflate(R.layout.activities_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id just tried. A missing rvContent,
    // for example, reaches the throw below with R.id.rvContent and names it in the message.
    missingId: {
      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      // The include's root view is wrapped by its own binding class.
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      id = R.id.loadingContainer;
      View loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }
      LoadingItemFullPageBinding binding_loadingContainer = LoadingItemFullPageBinding.bind(loadingContainer);

      id = R.id.rvContent;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      // swipeRefresh is the root itself, cast rather than looked up, so it and getRoot return the
      // same view.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new ActivitiesFragmentBinding((SwipeRefreshLayout) rootView, binding_emptyState,
          binding_loadingContainer, rvContent, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
