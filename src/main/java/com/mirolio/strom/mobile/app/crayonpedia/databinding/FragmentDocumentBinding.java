/*
 * Binds the single-document screen under a FrameLayout root, covering twelve views: the owner's
 * picture and name, the time, file name and caption text views, the extension icon, the delete,
 * download and edit buttons, an image view and a CircleProgressView for download progress, and a
 * loading FrameLayout. inflate produces the view tree and passes it to bind, which requires every
 * one of the twelve ids to be present. The first missing id is reported by name, and once bound
 * the object only exposes the stored references.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.view.CircleProgressView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding for fragment_document: owner, date, name, caption and preview of one document, its
 * download button with the progress ring, the owner's edit and delete buttons, and a loading cover.
 */
public final class FragmentDocumentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final ImageView imgDownloadProgress;

  @NonNull
  public final ImageView imgExtension;

  @NonNull
  public final CircleImageView imgProfile;

  /**
   * This is a FrameLayout inside the root FrameLayout, so showing or hiding it through visibility
   * affects everything it contains at once.
   */
  @NonNull
  public final FrameLayout loading;

  /**
   * Bound as the project's CircleProgressView type, and sits alongside imgDownloadProgress in the
   * download area.
   */
  @NonNull
  public final CircleProgressView progress;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvFullName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Only bind constructs this, passing views in the order it found them. Seven parameters are
   * TextViews, so this order must stay matched to bind's call.
   */
  private FragmentDocumentBinding(@NonNull FrameLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnDownload, @NonNull TextView btnEdit,
      @NonNull ImageView imgDownloadProgress, @NonNull ImageView imgExtension,
      @NonNull CircleImageView imgProfile, @NonNull FrameLayout loading,
      @NonNull CircleProgressView progress, @NonNull TextView tvCaption,
      @NonNull TextView tvFullName, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.btnEdit = btnEdit;
    this.imgDownloadProgress = imgDownloadProgress;
    this.imgExtension = imgExtension;
    this.imgProfile = imgProfile;
    this.loading = loading;
    this.progress = progress;
    this.tvCaption = tvCaption;
    this.tvFullName = tvFullName;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root keeps no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params only; addView attaches the root when the flag is true,
    // and calling it with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in the constructor's order, with id set before each attempt. The first
    // null breaks out and is reported; views later in the list are never checked.
    missingId: {
      id = R.id.btnDelete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      TextView btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.imgDownloadProgress;
      ImageView imgDownloadProgress = rootView.findViewById(id);
      if (imgDownloadProgress == null) {
        break missingId;
      }

      id = R.id.imgExtension;
      ImageView imgExtension = rootView.findViewById(id);
      if (imgExtension == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      // CircleImageView comes from the hdodenhof library; the lookup here only checks that the
      // view exists.
      CircleImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // Even if an id resolves, the assignment throws ClassCastException when the view's class
      // does not match the declared type.
      id = R.id.progress;
      CircleProgressView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = rootView.findViewById(id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      TextView tvFullName = rootView.findViewById(id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDocumentBinding((FrameLayout) rootView, btnDelete, btnDownload, btnEdit,
          imgDownloadProgress, imgExtension, imgProfile, loading, progress, tvCaption, tvFullName,
          tvName, tvTime);
    }
    // Reports the missing view by resource name; an id that cannot be resolved throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
