/*
 * Shows the signed-in user's podcast series as a vertical list whose next page is requested by a
 * scroll listener tied to the same adapter. onCreate needs a target fragment that implements
 * CreateSeriesFragmentListener, and it builds the adapter from that listener and the logged-in
 * user id. onCreateView then wires that adapter and its scroll listener into the inflated list.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.series.CreateSeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.adapter.SeriesBrowseAdapter;

public class SeriesBrowsePodcastFragment extends BaseFragment {

    /**
     * Built once in onCreate and reused by onCreateView, both as the list adapter and as the owner
     * of the scroll listener.
     */
    SeriesBrowseAdapter browseAdapter;
    CreateSeriesFragmentListener createSeriesFragmentListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whoever adds this fragment must set a target fragment that implements the listener
        // first; otherwise creation fails with ClassCastException.
        if (getTargetFragment() instanceof CreateSeriesFragmentListener) {
            createSeriesFragmentListener = (CreateSeriesFragmentListener) getTargetFragment();
        } else {
            throw new ClassCastException("Target Fragment must implement CreateSeriesFragmentListener.");
        }

        // With no context the adapter is not built and the field stays null.
        if (getContext() == null) return;
        browseAdapter = new SeriesBrowseAdapter(getContext(), AuthenticationUtils.getLoggeInUserId(getContext()), createSeriesFragmentListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // The layout's root view is itself the RecyclerView, so the inflated view is cast
        // directly.
        RecyclerView recyclerView = (RecyclerView) view;
        // The same layout manager goes to the scroll listener so it can read visible positions
        // from it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The next page is asked for as the list nears its end.
        recyclerView.addOnScrollListener(browseAdapter.new EndlessScrollListener(layoutManager));
        recyclerView.setAdapter(browseAdapter);
        return view;
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return "Your Podcast";
    }

    @Override
    public void deleteSelected(int kind) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
