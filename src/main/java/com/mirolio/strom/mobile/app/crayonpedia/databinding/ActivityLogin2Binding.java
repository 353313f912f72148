/*
 * Typed view references for the activity_login2 layout: a constraint layout root holding a frame
 * container and a Facebook SDK login button. bind looks up both by id in order and throws with the
 * first missing id's resource name.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.facebook.login.widget.LoginButton;

public final class ActivityLogin2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LoginButton fbLogin;

  private ActivityLogin2Binding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull LoginButton fbLogin) {
    this.rootView = rootView;
    this.container = container;
    this.fbLogin = fbLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own root view, which bind casts and
    // searches; attaching, when asked, follows by hand.
    View root = inflater.inflate(R.layout.activity_login2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogin2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      // A missing container stops the search here, so the message names container even if fbLogin
      // is also absent.
      if (container == null) {
        break missingId;
      }

      id = R.id.fbLogin;
      LoginButton fbLogin = rootView.findViewById(id);
      if (fbLogin == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ActivityLogin2Binding((ConstraintLayout) rootView, container, fbLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
