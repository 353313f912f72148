/*
 * Lists a user's documents in a swipe-to-refresh, endlessly scrolling list. newInstance puts the
 * user id in the arguments, and onCreate reads it, builds the adapter and starts its first load.
 * onCreateView then wires the adapter, scroll listener, refresh action and load callbacks into a
 * view binding. The binding is kept, so a later onCreateView returns the same root without
 * registering anything again. Every load callback stops the refresh spinner and re-enables
 * swiping.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.FragmentUserprofileDetailBinding;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.UserDocumentAdapter;

public class UserDocumentFragment extends BaseFragment {
    private UserDocumentAdapter mAdapter;

    private FragmentUserprofileDetailBinding binding;
    /**
     * The empty-string default applies only when there are no arguments; if arguments exist but
     * lack the key, getString yields null.
     */
    private String mUserId = "";
    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String EXTRA_USER_ID = "userid";

    public static UserDocumentFragment newInstance(String userId) {
        Bundle args = new Bundle();

        UserDocumentFragment fragment = new UserDocumentFragment();
        args.putString(EXTRA_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_user_profile_document);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString(EXTRA_USER_ID);
        }
        mAdapter = new UserDocumentAdapter(getBaseActivity(), mUserId);

        mAdapter.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the existing binding avoids attaching the adapter, scroll listener and callbacks
        // a second time.
        if (binding != null) {
            return binding.getRoot();
        }
        binding = FragmentUserprofileDetailBinding.inflate(inflater, container, false);

        // With no items yet, the spinner is shown while the first page is pending; if items are
        // already loaded it stays off. Both branches keep swiping enabled.
        if (mAdapter.getItemCount() < 1) {
            binding.swipeRefresh.setEnabled(true);
            binding.swipeRefresh.setRefreshing(true);
        } else {
            binding.swipeRefresh.setEnabled(true);
            binding.swipeRefresh.setRefreshing(false);
        }
        binding.rvContent.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.rvContent.setLayoutManager(layoutManager);
        // A pull only asks the adapter to refresh; the load callbacks below turn the spinner off.
        binding.swipeRefresh.setOnRefreshListener(() -> mAdapter.refresh());
        binding.rvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(layoutManager));
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                // A load that produced items hides the empty-state view.
                binding.emptyState.viewNoContent.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
                binding.swipeRefresh.setEnabled(true);
            }

            @Override
            public void onEmpty() {
                binding.emptyState.viewNoContent.setVisibility(View.VISIBLE);


                binding.emptyState.imgEmpty.setImageResource(R.drawable.no_content);
                binding.emptyState.textEmpty.setText(getString(R.string.no_content_yet));
                binding.swipeRefresh.setRefreshing(false);
                binding.swipeRefresh.setEnabled(true);
            }

            @Override
            public void onConectionError() {
                binding.emptyState.viewNoContent.setVisibility(View.VISIBLE);

                // A connection error switches both the image and the text to the no-connection
                // state.
                binding.emptyState.imgEmpty.setImageResource(R.drawable.no_connection);
                binding.emptyState.textEmpty.setText(getString(R.string.no_connection));

                binding.swipeRefresh.setRefreshing(false);
                binding.swipeRefresh.setEnabled(true);

            }
        });

        // Stops the spinner that was shown while the first page was pending.
        mAdapter.setFirstLoadFinishedListener(() -> {
            binding.swipeRefresh.setRefreshing(false);
            binding.swipeRefresh.setEnabled(true);
        });

        return binding.getRoot();
    }

    @Override
    public void deleteSelected(int position) {
        // The item is removed from the adapter's data first, and only that position is then
        // reported as removed.
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

}
