/*
 * Binds the terms and policies screen, which has three TextView buttons under a LinearLayout root.
 * inflate creates the layout and calls bind. bind requires all three ids, reports the first one
 * absent, and otherwise stores them in final fields through the private constructor.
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
 * View binding for fragment_terms_policies: the three buttons that open the legal pages.
 */
public final class FragmentTermsPoliciesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCommunityGuide;

  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final TextView btnTermServices;

  /**
   * All three parameters are TextViews, so swapping the order here or in bind's return would still
   * compile but would attach handlers to the wrong button.
   */
  private FragmentTermsPoliciesBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCommunityGuide, @NonNull TextView btnPrivacyPolicy, @NonNull TextView btnTermServices) {
    this.rootView = rootView;
    this.btnCommunityGuide = btnCommunityGuide;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnTermServices = btnTermServices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsPoliciesBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsPoliciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent yields fitting layout params, and false leaves attaching to the flag
    // check; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_terms_policies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsPoliciesBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in the order community guide, privacy policy, term services. For
    // example, with only btnPrivacyPolicy absent, the first lookup passes and the error names the
    // second.
    missingId: {
      id = R.id.btnCommunityGuide;
      TextView btnCommunityGuide = rootView.findViewById(id);
      if (btnCommunityGuide == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      TextView btnPrivacyPolicy = rootView.findViewById(id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnTermServices;
      TextView btnTermServices = rootView.findViewById(id);
      if (btnTermServices == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new FragmentTermsPoliciesBinding((LinearLayout) rootView, btnCommunityGuide, btnPrivacyPolicy, btnTermServices);
    }
    // Converts the last attempted id into its resource name for the message, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
