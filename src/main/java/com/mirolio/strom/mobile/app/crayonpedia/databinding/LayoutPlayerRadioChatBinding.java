/*
 * Collects the thirteen views of an inflated layout_player_radio_chat tree into final fields on
 * one object: five ImageView controls, a ProgressBar, a FrameLayout container, the cover image and
 * five text views. inflate creates the tree and passes its root to bind. bind searches for each id
 * in declaration order and returns an instance only when every search succeeded. Otherwise it
 * throws a NullPointerException naming the first id it did not find. getRoot exposes the root as a
 * ConstraintLayout.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * Binds the views of R.layout.layout_player_radio_chat, the radio player of PlayerRadioNew. Each
 * public view field is never null once an instance exists, because bind throws before constructing
 * if any id is missing.
 */
public final class LayoutPlayerRadioChatBinding implements ViewBinding {
  /**
   * getRoot returns this reference as is, typed as ConstraintLayout so callers can use it without
   * a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnLiveVisual;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnTimer;

  @NonNull
  public final ProgressBar buffer;

  /**
   * Unlike the other fields this is a container; bind only checks that a FrameLayout with this id
   * exists, not what it holds.
   */
  @NonNull
  public final FrameLayout frameLiveChat;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvLiveChat;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOnAir;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private, so bind is the only path to an instance. The fourteen arguments are positional and
   * many share a type, so their order must match the call in bind.
   */
  private LayoutPlayerRadioChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView
      btnBack, @NonNull ImageView btnLiveVisual, @NonNull ImageView btnPlay, @NonNull ImageView
      btnShare, @NonNull ImageView btnTimer, @NonNull ProgressBar buffer, @NonNull FrameLayout
      frameLiveChat, @NonNull ImageView imgCover, @NonNull TextView tvCity, @NonNull TextView
      tvLiveChat, @NonNull TextView tvName, @NonNull TextView tvOnAir, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLiveVisual = btnLiveVisual;
    this.btnPlay = btnPlay;
    this.btnShare = btnShare;
    this.btnTimer = btnTimer;
    this.buffer = buffer;
    this.frameLiveChat = frameLiveChat;
    this.imgCover = imgCover;
    this.tvCity = tvCity;
    this.tvLiveChat = tvLiveChat;
    this.tvName = tvName;
    this.tvOnAir = tvOnAir;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerRadioChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerRadioChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_player_radio_chat, parent, false);
    // A true attachToParent with a null parent fails on this addView, so callers wanting
    // attachment must pass the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerRadioChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLiveVisual;
      ImageView btnLiveVisual = rootView.findViewById(id);
      if (btnLiveVisual == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnTimer;
      ImageView btnTimer = rootView.findViewById(id);
      if (btnTimer == null) {
        break missingId;
      }

      // findViewById returns its result cast to the variable's type, so a view with this id that
      // is not a ProgressBar throws ClassCastException here and never reaches the missing-id
      // message.
      id = R.id.buffer;
      ProgressBar buffer = rootView.findViewById(id);
      if (buffer == null) {
        break missingId;
      }

      id = R.id.frameLiveChat;
      FrameLayout frameLiveChat = rootView.findViewById(id);
      if (frameLiveChat == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = rootView.findViewById(id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvLiveChat;
      TextView tvLiveChat = rootView.findViewById(id);
      if (tvLiveChat == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOnAir;
      TextView tvOnAir = rootView.findViewById(id);
      if (tvOnAir == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      return new LayoutPlayerRadioChatBinding((ConstraintLayout) rootView, btnBack, btnLiveVisual,
          btnPlay, btnShare, btnTimer, buffer, frameLiveChat, imgCover, tvCity, tvLiveChat, tvName,
          tvOnAir, tvTimer);
    }
    // With, say, tvOnAir absent, the eleven earlier lookups pass, id is R.id.tvOnAir at the break,
    // and the message ends with its resource name; tvTimer is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
