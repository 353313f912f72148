/*
 * Holds typed references to the views of the widget_w layout, which has the same ids and view
 * types as widget_b: artist and song text, a cover image, four transport buttons, and a progress
 * bar inside a LinearLayout. inflate creates the layout and passes its root to bind. bind resolves
 * each child by id and throws if any is absent, so a constructed binding never holds a null view.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public final class WidgetWBinding implements ViewBinding {
  /**
   * The layout root, which bind casts to LinearLayout and getRoot hands back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final ImageButton backward;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageButton forward;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final TextView songName;

  @NonNull
  public final ImageButton stop;

  @NonNull
  public final ProgressBar timeline;

  @NonNull
  public final LinearLayout timelineParent;

  /**
   * Reached only from bind, after all nine lookups have succeeded.
   */
  private WidgetWBinding(@NonNull LinearLayout rootView, @NonNull TextView artist,
      @NonNull ImageButton backward, @NonNull ImageView cover, @NonNull ImageButton forward,
      @NonNull ImageButton playPause, @NonNull TextView songName, @NonNull ImageButton stop,
      @NonNull ProgressBar timeline, @NonNull LinearLayout timelineParent) {
    this.rootView = rootView;
    this.artist = artist;
    this.backward = backward;
    this.cover = cover;
    this.forward = forward;
    this.playPause = playPause;
    this.songName = songName;
    this.stop = stop;
    this.timeline = timeline;
    this.timelineParent = timelineParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the caller must add the returned root to a
   * container.
   */
  @NonNull
  public static WidgetWBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself. Attaching is done by addView when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is bound the same way whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static WidgetWBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so breaking out of the block leaves id holding the view that was
    // not found. The order of lookups decides which missing view gets reported when several are
    // absent.
    missingId: {
      id = R.id.artist;
      TextView artist = rootView.findViewById(id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.backward;
      ImageButton backward = rootView.findViewById(id);
      if (backward == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.forward;
      ImageButton forward = rootView.findViewById(id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = rootView.findViewById(id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.songName;
      TextView songName = rootView.findViewById(id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageButton stop = rootView.findViewById(id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.timeline;
      ProgressBar timeline = rootView.findViewById(id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.timeline_parent;
      LinearLayout timelineParent = rootView.findViewById(id);
      if (timelineParent == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast fails with ClassCastException.
      return new WidgetWBinding((LinearLayout) rootView, artist, backward, cover, forward,
          playPause, songName, stop, timeline, timelineParent);
    }
    // Resolves the numeric id to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
