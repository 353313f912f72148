/*
 * Builds a paged library list for one library type. A vertical RecyclerView is backed by the
 * supplied BaseLibraryAdapter, an endless scroll listener loads more pages, pull-to-refresh
 * reloads the list, and a floating button acts according to the type. The swipe container is
 * disabled while a load runs and re-enabled by the adapter's load-finish callbacks, so a second
 * refresh cannot start before the first ends. Adding an item reloads the whole list through the
 * adapter.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.LibraryItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.NewPlaylistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesCreateFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class LibraryDetailPresenter extends BaseLibraryDetailPresenter {

    private BaseLibraryAdapter libraryAdapter;
    private SwipeRefreshLayout swipeContainer;

    private FloatingActionButton btnFab;

    /**
     * The caller's adapter decides what data the list shows; this presenter only wires it to the
     * views and reacts to its load outcomes.
     */
    public LibraryDetailPresenter(String accountId, int type, BaseLibraryAdapter adapter, LibraryFragmentListener presenter) {
        super(accountId, type, presenter);

        this.libraryAdapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls return the cached view, so the adapter is not attached again and initData
        // does not reload when the fragment recreates its view.
        if(view != null) return view;

        view = inflater.inflate(R.layout.fragment_library2_detail, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.rv_library);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        btnFab = view.findViewById(R.id.fab);

        LinearLayoutManager layoutManager = new LinearLayoutManager(libraryFragmentListener.getBaseActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(libraryAdapter);

        // EndlessScrollListener is an inner class of the adapter, created on this adapter instance
        // so it loads further pages into this adapter as the list nears its end.
        BaseLibraryAdapter.EndlessScrollListener endlessScrollListener = libraryAdapter.new EndlessScrollListener(layoutManager);
        recyclerView.addOnScrollListener(endlessScrollListener);

        setupFloatingButton();

        // All three outcomes, data loaded, empty result and connection error, stop the refresh
        // indicator and allow swiping again; leaving one out would keep the container disabled
        // after that outcome.
        libraryAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                swipeContainer.setEnabled(true);
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                swipeContainer.setEnabled(true);
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
                swipeContainer.setEnabled(true);
                swipeContainer.setRefreshing(false);

            }
        });
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(() -> {
            libraryAdapter.refresh();
            // Stays disabled until the adapter reports a load outcome, so further swipes are
            // ignored while this refresh runs.
            swipeContainer.setEnabled(false);
        });

        // Starts disabled and not refreshing; initData then loads the first page, and its
        // load-finish callback enables swiping.
        swipeContainer.setEnabled(false);
        swipeContainer.setRefreshing(false);
        libraryAdapter.initData();

        return view;
    }

    private void setupFloatingButton() {
        // TYPE_SERIES creates a series, TYPE_PLAYLIST a playlist; TYPE_PROGRAM shows the button
        // with no click action; every other type hides it.
        switch (type){
            case LibraryItemAdapter.TYPE_SERIES:
                btnFab.show();
                btnFab.setOnClickListener( v -> {
                    libraryFragmentListener.getBaseActivity().startFragment(SeriesCreateFragment.newInstance());
                });
                break;
            case LibraryItemAdapter.TYPE_PLAYLIST:
                btnFab.show();
                btnFab.setOnClickListener( v -> {
                    libraryFragmentListener.getBaseActivity().startFragment(NewPlaylistFragment.newInstance());
                });
                break;
            case LibraryItemAdapter.TYPE_PROGRAM:
                btnFab.show();
                break;
            default:
                btnFab.hide();
        }

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addItem(ModelWithAction modelWithAction) {
        // Any added item triggers a full reload from the adapter instead of an insertion; the
        // passed model itself is not used.
        libraryAdapter.refresh();
    }

    @Override
    public void updateItem(ModelWithAction modelWithAction) {

    }
}
