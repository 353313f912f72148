/*
 * Keeps a radio's id and name from its arguments and inflates the rundown layout, binding no views
 * and sending no calls. newInstance and onCreate both pick argument keys from
 * CustomProject.pageRadioProfile. Profile 1 uses lowercase "radioid" and "radioname", and any
 * other value uses "radioId" and "radioName". The profile therefore must not change between
 * building the fragment and its onCreate.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;

public class RequestFragment extends BaseFragment {

    private String mRadioId;
    private String mRadioName;
    private RadioService mRadioService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment has to be created through
        // newInstance.
        if (CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_1){
            mRadioId = getArguments().getString("radioid");
            mRadioName = getArguments().getString("radioname");
        } else {
            mRadioId = getArguments().getString("radioId");
            mRadioName = getArguments().getString("radioName");
        }


        // The service is built with authentication from the fragment's Context, which is available
        // here because the fragment is attached before onCreate runs.
        mRadioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rundown, container, false);
    }

    public static RequestFragment newInstance(String radioId, String radioName) {

        Bundle args = new Bundle();
        RequestFragment fragment = new RequestFragment();

        // The profile 2 branch and the final branch store identical keys; only profile 1 differs.
        if (CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_1){
            args.putString("radioid", radioId);
            args.putString("radioname", radioName);
        } else if (CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_2){
            args.putString("radioId", radioId);
            args.putString("radioName", radioName);
        } else{
            args.putString("radioId", radioId);
            args.putString("radioName", radioName);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int id) {

    }
}
