/*
 * Typed view references for the activity_login layout: username and password fields, a visibility
 * toggle image, login, register, forget and skip controls, a Facebook SDK login button and the
 * relative layouts that group them. inflate builds the tree and hands it to bind. bind finds
 * eleven children by id in a fixed order and either returns a binding holding all of them or
 * throws, naming the first one missing.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.facebook.login.widget.LoginButton;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnForget;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final ImageView btnVisibility;

  /**
   * The same object as the root view; bind sets it from rootView, not from a lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final RelativeLayout layoutButtons;

  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final RelativeLayout skipLayout;

  @NonNull
  public final TextView txtLoginNumber;

  @NonNull
  public final TextView txtSkip;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnForget,
      @NonNull Button btnLogin, @NonNull TextView btnRegister, @NonNull ImageView btnVisibility,
      @NonNull RelativeLayout container, @NonNull EditText etPassword, @NonNull EditText etUsername,
      @NonNull RelativeLayout layoutButtons, @NonNull LoginButton loginButton,
      @NonNull RelativeLayout skipLayout, @NonNull TextView txtLoginNumber,
      @NonNull TextView txtSkip) {
    this.rootView = rootView;
    this.btnForget = btnForget;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.btnVisibility = btnVisibility;
    this.container = container;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.layoutButtons = layoutButtons;
    this.loginButton = loginButton;
    this.skipLayout = skipLayout;
    this.txtLoginNumber = txtLoginNumber;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout's own root, which bind needs to cast
    // to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before each lookup, so when one returns null the break leaves id
    // on that view. With et_password missing, for instance, the exception names et_password even
    // though the four views before it were already found.
    missingId: {
      id = R.id.btnForget;
      TextView btnForget = rootView.findViewById(id);
      if (btnForget == null) {
        break missingId;
      }

      // Field names are the camel-case form of these ids, so btn_login becomes btnLogin.
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_visibility;
      ImageView btnVisibility = rootView.findViewById(id);
      if (btnVisibility == null) {
        break missingId;
      }

      // container needs no lookup because it is the root itself, so it cannot be missing and is
      // cast directly.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      RelativeLayout layoutButtons = rootView.findViewById(id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.login_button;
      LoginButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.skipLayout;
      RelativeLayout skipLayout = rootView.findViewById(id);
      if (skipLayout == null) {
        break missingId;
      }

      id = R.id.txtLoginNumber;
      TextView txtLoginNumber = rootView.findViewById(id);
      if (txtLoginNumber == null) {
        break missingId;
      }

      id = R.id.txt_skip;
      TextView txtSkip = rootView.findViewById(id);
      if (txtSkip == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, btnForget, btnLogin, btnRegister,
          btnVisibility, container, etPassword, etUsername, layoutButtons, loginButton, skipLayout,
          txtLoginNumber, txtSkip);
    }
    // getResourceName gives the full package:id/name string for the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
