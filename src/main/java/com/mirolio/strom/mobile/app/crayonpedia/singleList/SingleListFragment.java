/*
 * Shows one pull-to-refresh list that loads more rows as it scrolls; its adapter, layout manager
 * and title come through the static factory as plain fields, not arguments. The factory starts the
 * adapter's first load. View creation then attaches the same adapter to the list, the scroll
 * listener and the refresh gesture, and the adapter's first-load callback clears the refresh
 * spinner.
 */
package com.mirolio.strom.mobile.app.crayonpedia.singleList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;

public class SingleListFragment extends BaseFragment {

    BaseSingleListAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    protected RecyclerView rvContent;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String title;

    @Override
    public String getFragmentTitle(Context context) {
        return title;
    }

    @Override
    public boolean useToolbarShadow() {
        return true;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    public static SingleListFragment newInstance(String title, BaseSingleListAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        SingleListFragment fragment = new SingleListFragment();
        fragment.title = title;
        fragment.adapter = adapter;
        fragment.layoutManager = layoutManager;
        // Starts the adapter's loading as soon as the fragment is built, before any view is
        // created.
        adapter.initData();
        return fragment;
    }

    @Override
    public void deleteSelected(int position) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system without the adapter its caller built, so the screen is left.
        if (adapter == null) {
            getBaseActivity().finishFragment(this);
            return null;
        }
        // Returns the view built earlier, so the list and its listeners are not wired a second
        // time.
        if (view != null)
            return view;
        view = inflater.inflate(R.layout.fragment_more, container, false);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);
        // The cast requires a LinearLayoutManager; any other layout manager passed to the factory
        // throws ClassCastException here.
        rvContent.addOnScrollListener(adapter.new EndlessScrollListener((LinearLayoutManager) layoutManager));
        // Stops the refresh spinner when the adapter reports that its first load has finished.
        adapter.setFirstLoadFinishedListener(() -> {
            if (swipeRefreshLayout == null)
                return;
            swipeRefreshLayout.setRefreshing(false);
        });
        // A pull-to-refresh asks the adapter to reload; the spinner is cleared only through the
        // first-load callback above.
        swipeRefreshLayout.setOnRefreshListener(() -> adapter.refresh());
        return view;
    }


}
