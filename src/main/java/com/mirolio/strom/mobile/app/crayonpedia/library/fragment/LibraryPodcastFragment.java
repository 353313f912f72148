/*
 * Shows a vertical list of podcasts backed by an endless-scroll adapter, either the user's own
 * podcasts or radio podcasts depending on a mode passed in the arguments. onCreate picks the
 * adapter from the mode. onCreateView wires that adapter to the list, starts the first load and
 * keeps pull-to-refresh disabled. Refreshing stays off until the adapter reports back through one
 * of the three load callbacks, each of which stops the spinner and enables refreshing.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.LibraryRadioPodcastAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.LibraryUserPodcastAdapter;

public class LibraryPodcastFragment extends BaseFragment implements EndlessScrollAdapter.onLoadFinishState {

    public static final int MODE_USER_PODCAST   = 0;
    public static final int MODE_RADIO_PODCAST  = 1;


    /**
     * Created in onCreate so it outlives any view. The EndlessScrollAdapter base supplies refresh,
     * initData, the scroll listener and the load callbacks used here.
     */
    private EndlessScrollAdapter podcastAdapter;

    RecyclerView rvPodcast;
    SwipeRefreshLayout swipeRefresh;

    private static final String ARG_MODE = "mode";

    private int mode = MODE_USER_PODCAST ;
    /**
     * Cached root view; once it is set, onCreateView hands it back instead of inflating again.
     */
    private View view;
    private LibraryFragmentListener libraryFragmentListener = () -> getBaseActivity();


    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    public static LibraryPodcastFragment newInstance(int mode){
        LibraryPodcastFragment fragment = new LibraryPodcastFragment();
        fragment.mode = mode;
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            mode = getArguments().getInt(ARG_MODE, mode);
        switch (mode){
            case MODE_RADIO_PODCAST: podcastAdapter = new LibraryRadioPodcastAdapter(libraryFragmentListener);break;
            case MODE_USER_PODCAST: podcastAdapter = new LibraryUserPodcastAdapter(libraryFragmentListener);break;
            // Any mode other than the two constants falls back to the user podcast adapter.
            default: podcastAdapter = new LibraryUserPodcastAdapter(libraryFragmentListener);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips all the wiring below. The scroll listener is therefore
        // added, and initData called, only once per fragment instance rather than on every view
        // recreation.
        if(view != null)
            return view;

        view = inflater.inflate(R.layout.fragment_library_podcast_detail, container, false);
        rvPodcast = view.findViewById(R.id.rvPodcast);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);


        rvPodcast.setLayoutManager(layoutManager);
        // The listener is an inner class of the adapter, created with podcastAdapter.new so it is
        // bound to this particular adapter.
        rvPodcast.addOnScrollListener(podcastAdapter.new EndlessScrollListener(layoutManager));
        rvPodcast.setAdapter(podcastAdapter);
        rvPodcast.setNestedScrollingEnabled(false);

        swipeRefresh.setOnRefreshListener(() -> {
            podcastAdapter.refresh();
        });
        podcastAdapter.setOnLoadFinishState(this);


        swipeRefresh.setRefreshing(false);
        // Refreshing stays off until the first load ends, so a pull cannot start a refresh while
        // initData is still running.
        swipeRefresh.setEnabled(false);
        podcastAdapter.initData();
        return view;
    }

    @Override
    public void onLoadFinish() {
        // The null check covers a callback arriving while swipeRefresh has not yet been assigned.
        if(swipeRefresh == null)return;
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
    }

    @Override
    public void onEmpty() {
        if(swipeRefresh == null)return;
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
    }

    @Override
    public void onConectionError() {
        if(swipeRefresh == null)return;
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }
}
