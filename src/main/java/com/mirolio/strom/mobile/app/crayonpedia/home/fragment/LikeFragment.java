/*
 * Lists the likes of one feed. newInstance stores the feed id in arguments, and onCreate reads it,
 * builds the LikeAdapter and starts its first load through initData before any view exists.
 * onCreateView attaches that adapter to a RecyclerView and adds an endless scroll listener that
 * shares the same layout manager. deleteSelected drops one row at a time.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.LikeAdapter;

public class LikeFragment extends BaseFragment {

    private LikeAdapter mAdapter;

    private RecyclerView mRvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present, so the fragment has to be created through newInstance.
        String feedId = getArguments().getString("feedId");
        Log.d("FEED_ID", feedId);

        // Built in onCreate rather than onCreateView, so loading starts once per fragment instance
        // and the loaded rows outlive view recreation.
        mAdapter = new LikeAdapter(getBaseActivity(),feedId);
        mAdapter.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likes, container, false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        mRvContent = view.findViewById(R.id.rv_content);

        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(mLayoutManager);

        // The listener is an inner class of this adapter instance and reads scroll position from
        // the same mLayoutManager the list uses.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(mLayoutManager));

        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_likes_title);
    }

    public static LikeFragment newInstance(String feedId) {
        Bundle args = new Bundle();
        args.putString("feedId",feedId);
        LikeFragment fragment = new LikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
        // Removing and notifying at the same index lets RecyclerView animate only that row.
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }
}
