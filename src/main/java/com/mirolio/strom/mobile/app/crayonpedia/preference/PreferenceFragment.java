/*
 * Shows one app preference as a list. newInstance stores an AppSettings.Preference in a field and
 * as JSON in the arguments, and getPreference reads it back lazily when the fragment was
 * recreated. onCreateView inflates the layout, attaches a vertical PreferenceParentAdapter, sets
 * the background colour from the preference type and asks AppService for the preference list of
 * the logged-in user. A successful body is handed to the adapter; any other outcome is only
 * logged.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.AppSettings;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AppService;
import com.mirolio.strom.mobile.app.crayonpedia.preference.adapter.PreferenceParentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.ListPreferenceModel;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreferenceFragment extends BaseFragment {

    /**
     * The views and the adapter are assigned in onCreateView; preference is set by newInstance or
     * filled later by getPreference.
     */
    RecyclerView rvPreference;
    AppSettings.Preference preference;
    PreferenceParentAdapter adapter;
    View layout;

    /**
     * The preference is kept in a field and, as JSON, in the arguments Bundle, so it can be
     * restored after the fragment is recreated from saved state.
     */
    public static PreferenceFragment newInstance(AppSettings.Preference preference) {
        Bundle arguments = new Bundle();
        arguments.putString("preference", new Gson().toJson(preference));
        PreferenceFragment fragment = new PreferenceFragment();
        fragment.setArguments(arguments);
        fragment.preference = preference;
        return fragment;
    }

    /**
     * Parses the argument JSON only while the field is null, as after recreation, and returns null
     * when neither source holds a value.
     */
    private AppSettings.Preference getPreference() {
        if (preference == null && getArguments() != null) {
            preference = new Gson().fromJson(getArguments().getString("preference"), AppSettings.Preference.class);
        }
        return preference;
    }

    @Override
    public void deleteSelected(int pos) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public String getFragmentTitle(Context ctx) {
        // Throws NullPointerException if no preference was given; after recreation it is
        // restored from the arguments.
        return getPreference().getTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_preference, container, false);

        layout = view.findViewById(R.id.layout);
        rvPreference = view.findViewById(R.id.rv_content);

        // A new adapter is made on every view creation, so data from an earlier view is not kept.
        adapter = new PreferenceParentAdapter(getContext());
        rvPreference.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        rvPreference.setAdapter(adapter);

        // Without a preference the list stays empty and no request is sent; past this check the
        // preference field is non-null.
        if (getPreference() != null) {
            // The type is lower-cased before comparing, so "Radio" and "RADIO" also get the
            // purplish grey background.
            if (preference.getType().toLowerCase().equals("radio")) {
                layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.purplish_grey));
            } else {
                layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            AppService appService = ServiceGenerator.createServiceWithAuth(AppService.class, getContext());
            // Sends the logged-in user id, the type and the whole preference serialized to JSON.
            Call<ListPreferenceModel> call = appService.getPreferenceList(AuthenticationUtils.getLoggeInAppUserId(getContext()),
                    preference.getType(), new Gson().toJson(preference));
            call.enqueue(new Callback<ListPreferenceModel>() {
                @Override
                public void onResponse(Call<ListPreferenceModel> call, Response<ListPreferenceModel> response) {
                    // The reply arrives asynchronously, after onCreateView has returned; only a
                    // successful body reaches the adapter, and an error leaves the list as it was.
                    if (response.isSuccessful()) {
                        Log.e("Preference", new Gson().toJson(response.body()));
                        adapter.setListPreferenceModel(response.body());
                    } else {
                        Log.e("Preference", response.message());
                    }
                }

                @Override
                public void onFailure(Call<ListPreferenceModel> call, Throwable t) {
                    // Log.e throws NullPointerException when the message is null, so the
                    // message is converted to a string first.
                    Log.e("Preference", String.valueOf(t.getMessage()));
                }
            });
        }

        return view;
    }
}
