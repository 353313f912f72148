/*
 * Shows a screen of three buttons, each opening a legal page inside the app. A click asks the
 * hosting base activity to push a WebviewFragment built from a fixed URL and a title string
 * resource, so the navigation itself is handled by that activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.termsPolicies;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.WebView.WebviewFragment;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.FragmentTermsPoliciesBinding;

public class TermsPoliciesFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the container attaches the returned root
        // itself.
        FragmentTermsPoliciesBinding binding = FragmentTermsPoliciesBinding.inflate(inflater,container,false);
        binding.btnTermServices.setOnClickListener(view -> getBaseActivity().startFragment(WebviewFragment.newInstance("https://legal.example/terms-of-services/Crayonpedia Platform",getString(R.string.terms_of_services))));
        binding.btnPrivacyPolicy.setOnClickListener(view -> getBaseActivity().startFragment(WebviewFragment.newInstance("https://legal.example/privacy-policy/Crayonpedia Platform",getString(R.string.privacy_policy))));
        binding.btnCommunityGuide.setOnClickListener(view -> getBaseActivity().startFragment(WebviewFragment.newInstance("https://legal.example/community-guidelines/Crayonpedia Platform",getString(R.string.community_guidelines))));

        return binding.getRoot();
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void deleteSelected(int id) {

    }

    /**
     * Also does nothing on this screen.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public String getFragmentTitle(Context context) {
        // The title is fixed English text and the context argument is not used, so it is not
        // localized.
        return "Terms and Policies";
    }
}
