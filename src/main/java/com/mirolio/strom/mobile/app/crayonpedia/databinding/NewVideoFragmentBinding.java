/*
 * Binds the twenty-two views of an inflated new_video_fragment tree, rooted in a ScrollView, to
 * final fields. They are the VideoView with the videoOverly frame, the play/pause button, the
 * SeekBar, the loading ProgressBar and the duration and progress texts; three cover ImageViews and
 * two choose-cover texts; title and description inputs, each a TextInputLayout plus its
 * TextInputEditText; two RecyclerViews; the app's own TagView; and three TextView buttons. Both
 * inflate overloads end in bind. bind searches each id in declared order and constructs the
 * binding only after all twenty-two are found; otherwise it throws, naming the first missing id.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirolio.strom.mobile.app.crayonpedia.view.tagView.TagView;

/**
 * View binding for new_video_fragment: the video preview with its controller, the two covers,
 * title, description, categories, tags and the upload button.
 */
public final class NewVideoFragmentBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so bind casts to it and getRoot returns it with that type; a layout
   * whose root is any other class fails that cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnAddCategory;

  @NonNull
  public final TextView btnChooseVideo;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final TextView btnUpload;

  /**
   * etDescription and layoutDescription are separate ids looked up independently, and bind does
   * not check that one sits inside the other; etTitle and layoutTitle work the same way.
   */
  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final ImageView imgSquareCover;

  @NonNull
  public final ImageView imgVideoCover;

  @NonNull
  public final ImageView imgWideCover;

  @NonNull
  public final TextInputLayout layoutDescription;

  @NonNull
  public final TextInputLayout layoutTitle;

  @NonNull
  public final ProgressBar loadingVideo;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvTagSearch;

  @NonNull
  public final SeekBar seekBar;

  /**
   * TagView comes from the app's own view.tagView package. bind finds it only if the layout places
   * a view under this id, and a view of a different class at this id throws ClassCastException in
   * bind.
   */
  @NonNull
  public final TagView tagView;

  @NonNull
  public final TextView tvChooseCover;

  @NonNull
  public final TextView tvChooseCoverWide;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final FrameLayout videoOverly;

  @NonNull
  public final VideoView videoView;

  /**
   * Only bind calls this private constructor. Its twenty-three parameters are positional and many
   * share a type, such as the seven TextViews. A swap of two such arguments in the call in bind
   * would still compile yet bind the wrong views.
   */
  private NewVideoFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView btnAddCategory,
      @NonNull TextView btnChooseVideo, @NonNull ImageView btnPlayPause,
      @NonNull TextView btnUpload, @NonNull TextInputEditText etDescription,
      @NonNull TextInputEditText etTitle, @NonNull ImageView imgSquareCover,
      @NonNull ImageView imgVideoCover, @NonNull ImageView imgWideCover,
      @NonNull TextInputLayout layoutDescription, @NonNull TextInputLayout layoutTitle,
      @NonNull ProgressBar loadingVideo, @NonNull RecyclerView rvCategory,
      @NonNull RecyclerView rvTagSearch, @NonNull SeekBar seekBar, @NonNull TagView tagView,
      @NonNull TextView tvChooseCover, @NonNull TextView tvChooseCoverWide,
      @NonNull TextView tvDuration, @NonNull TextView tvProgress, @NonNull FrameLayout videoOverly,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.btnAddCategory = btnAddCategory;
    this.btnChooseVideo = btnChooseVideo;
    this.btnPlayPause = btnPlayPause;
    this.btnUpload = btnUpload;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.imgSquareCover = imgSquareCover;
    this.imgVideoCover = imgVideoCover;
    this.imgWideCover = imgWideCover;
    this.layoutDescription = layoutDescription;
    this.layoutTitle = layoutTitle;
    this.loadingVideo = loadingVideo;
    this.rvCategory = rvCategory;
    this.rvTagSearch = rvTagSearch;
    this.seekBar = seekBar;
    this.tagView = tagView;
    this.tvChooseCover = tvChooseCover;
    this.tvChooseCoverWide = tvChooseCoverWide;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
    this.videoOverly = videoOverly;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no container to build layout params from, so the root's
    // layout size attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_video_fragment, parent, false);
    // attachToParent true requires a non-null parent, which receives the root here after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewVideoFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns twenty-two checks into one exit. Each failed lookup breaks out with
    // id still set to the id it searched for, and the code after the block reads that value.
    missingId: {
      id = R.id.btnAddCategory;
      TextView btnAddCategory = rootView.findViewById(id);
      if (btnAddCategory == null) {
        break missingId;
      }

      id = R.id.btnChooseVideo;
      TextView btnChooseVideo = rootView.findViewById(id);
      if (btnChooseVideo == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageView btnPlayPause = rootView.findViewById(id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      TextView btnUpload = rootView.findViewById(id);
      if (btnUpload == null) {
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

      id = R.id.imgSquareCover;
      ImageView imgSquareCover = rootView.findViewById(id);
      if (imgSquareCover == null) {
        break missingId;
      }

      id = R.id.imgVideoCover;
      ImageView imgVideoCover = rootView.findViewById(id);
      if (imgVideoCover == null) {
        break missingId;
      }

      id = R.id.imgWideCover;
      ImageView imgWideCover = rootView.findViewById(id);
      if (imgWideCover == null) {
        break missingId;
      }

      id = R.id.layoutDescription;
      TextInputLayout layoutDescription = rootView.findViewById(id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      TextInputLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.loadingVideo;
      ProgressBar loadingVideo = rootView.findViewById(id);
      if (loadingVideo == null) {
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

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tagView;
      // If tagView were absent, the fifteen lookups above succeed, id becomes R.id.tagView, and
      // bind throws with its name; the six lookups after it are never run.
      TagView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tvChooseCover;
      TextView tvChooseCover = rootView.findViewById(id);
      if (tvChooseCover == null) {
        break missingId;
      }

      id = R.id.tvChooseCoverWide;
      TextView tvChooseCoverWide = rootView.findViewById(id);
      if (tvChooseCoverWide == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.videoOverly;
      FrameLayout videoOverly = rootView.findViewById(id);
      if (videoOverly == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the ScrollView cast is the last check
      // before the instance exists.
      return new NewVideoFragmentBinding((ScrollView) rootView, btnAddCategory, btnChooseVideo,
          btnPlayPause, btnUpload, etDescription, etTitle, imgSquareCover, imgVideoCover,
          imgWideCover, layoutDescription, layoutTitle, loadingVideo, rvCategory, rvTagSearch,
          seekBar, tagView, tvChooseCover, tvChooseCoverWide, tvDuration, tvProgress, videoOverly,
          videoView);
    }
    // If several ids are missing, only the earliest in this order is reported: with both
    // tvProgress and videoView gone, the message names tvProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
