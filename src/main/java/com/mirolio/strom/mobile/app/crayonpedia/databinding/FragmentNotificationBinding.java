/*
 * Binds the notification screen: a mark-read text view, a RecyclerView inside a
 * SwipeRefreshLayout, and an included empty state. bind resolves the three direct children and
 * then the include. It hands the include's view to EmptyStateBinding.bind, so the nested binding
 * is built as part of this one. An exception from either level names the missing view.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * View binding for fragment_notification: the "mark all read" bar above a refreshable list and its
 * empty state.
 */
public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMarkRead;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * A nested binding rather than a raw view: its fields give access to the empty-state image and
   * text, and its getRoot returns the included view.
   */
  @NonNull
  public final EmptyStateBinding viewEmpty;

  private FragmentNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnMarkRead, @NonNull RecyclerView rvContent,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull EmptyStateBinding viewEmpty) {
    this.rootView = rootView;
    this.btnMarkRead = btnMarkRead;
    this.rvContent = rvContent;
    this.swipeContainer = swipeContainer;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the layout params here, and attaching follows below when
    // requested; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the error path names whichever view was missing first,
    // checking btnMarkRead, rvContent, swipeContainer, then viewEmpty.
    missingId: {
      id = R.id.btnMarkRead;
      TextView btnMarkRead = rootView.findViewById(id);
      if (btnMarkRead == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = rootView.findViewById(id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      // Found as a plain View because only its children are typed, and that typing happens in the
      // nested bind.
      View viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }
      // The nested bind takes the included root as its container without an id check, which is why
      // the include's own id can be viewEmpty. A missing imgEmpty or textEmpty inside throws from
      // that call with the inner id.
      EmptyStateBinding binding_viewEmpty = EmptyStateBinding.bind(viewEmpty);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentNotificationBinding((LinearLayout) rootView, btnMarkRead, rvContent,
          swipeContainer, binding_viewEmpty);
    }
    // Reached only from this level's breaks; converts the failed id to a resource name, or throws
    // Resources.NotFoundException if it cannot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
