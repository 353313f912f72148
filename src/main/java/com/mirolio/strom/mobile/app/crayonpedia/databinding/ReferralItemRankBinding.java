/*
 * Holds the views of one ranking row, a LinearLayout with full-name, rank and username text views,
 * so code can set them without looking each one up again. inflate builds the row from the layout
 * and passes it to bind, which finds each view by id and throws as soon as one is absent. getRoot
 * returns the row for adding to a list or parent.
 */
package com.mirolio.strom.mobile.app.crayonpedia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * View binding for referral_item_rank: one ranking row: name, username and rank.
 */
public final class ReferralItemRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFullName;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvUsername;

  private ReferralItemRankBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFullName, @NonNull TextView tvRank, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.tvFullName = tvFullName;
    this.tvRank = tvRank;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferralItemRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferralItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards, so passing true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.referral_item_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralItemRankBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still holding the missing view's
    // id; for example, a row without tvRank leaves id equal to R.id.tvRank, and that resource name
    // goes into the exception.
    missingId: {
      id = R.id.tvFullName;
      TextView tvFullName = rootView.findViewById(id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvRank;
      TextView tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ReferralItemRankBinding((LinearLayout) rootView, tvFullName, tvRank, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
