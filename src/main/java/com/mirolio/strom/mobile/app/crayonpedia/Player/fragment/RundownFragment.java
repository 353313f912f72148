/*
 * Lists the rundown entries of one radio, fetched through an authenticated RadioService call each
 * time the view is created. The radio id comes from the arguments set by newInstance. onCreate
 * builds the service and adapter, and onViewCreated starts the request. The callback then either
 * fills the adapter or shows the empty state, and hides the loading view on every outcome.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Rundown;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown.RundownAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RundownFragment extends Fragment {

    private RadioService radioService;
    /**
     * Starts as an empty string and stays so when the arguments hold no id.
     */
    String radioId = "";
    private RundownAdapter rundownAdapter;

    RecyclerView rvRundown;
    View loading, emptyState;

    public static RundownFragment newInstance(String radioId) {
        RundownFragment fragment = new RundownFragment();
        Bundle args = new Bundle();
        args.putString("id", radioId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments onCreate stops here, leaving the service and adapter unset.
        if (getArguments() == null) return;
        radioId = getArguments().getString("id", "");
        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
        rundownAdapter = new RundownAdapter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_rundown, container, false);
        emptyState = v.findViewById(R.id.emptyState);
        rvRundown = v.findViewById(R.id.rvRundown);
        loading = v.findViewById(R.id.loading);
        View btnBack = v.findViewById(R.id.btnBack);
        rvRundown.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRundown.setAdapter(rundownAdapter);
        btnBack.setOnClickListener(view -> {
            if (getActivity() == null) return;
            getActivity().onBackPressed();
        });
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the request only after onCreateView has set the views the callback touches.
        getRundown();
    }

    private void getRundown() {
        radioService.getRundown(radioId).enqueue(new Callback<List<Rundown>>() {
            @Override
            public void onResponse(Call<List<Rundown>> call, Response<List<Rundown>> response) {
                // A failed status, a missing body and an empty list all show the empty state; only
                // a non-empty list reaches the adapter.
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    emptyState.setVisibility(View.VISIBLE);
                } else {
                    rundownAdapter.add(response.body());
                }
                // Loading is hidden after either branch, and onFailure hides it too for network
                // errors.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Rundown>> call, Throwable t) {
                emptyState.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        });
    }
}
