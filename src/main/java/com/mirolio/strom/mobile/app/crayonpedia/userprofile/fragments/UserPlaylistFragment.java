/*
 * newInstance stores the user id and a type code in the arguments. onCreate reads them, builds the
 * matching adapter and starts its first load before any view exists. onCreateView builds the view
 * binding once, attaches the adapter with an endless scroll listener, and registers callbacks that
 * toggle the empty-state view and the refresh spinner. Because the binding is kept, later calls
 * return the same root without re-registering.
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
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.UserPlaylistAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.UserProgramAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.UserSeriesAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.UserUploadAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.UserVideoAdapter;

/**
 * Tab showing a user's playlists, series, programs, uploads or videos; the type argument picks the
 * adapter.
 */
public class UserPlaylistFragment extends BaseFragment {
    /**
     * Type codes stored under the "type" argument; any value other than 1 to 4 falls through to
     * the playlist adapter.
     */
    public static final int TYPE_PLAYLIST = 0;
    public static final int TYPE_SERIES = 1;
    public static final int TYPE_PROGRAM = 2;
    public static final int TYPE_UPLOAD = 3;
    public static final int TYPE_VIDEO = 4;

    /**
     * Declared with the raw base type so any of the five adapters fits.
     */
    private EndlessScrollAdapter mAdapter;
    /**
     * getInt("type") returns 0 when the key is missing, which is also TYPE_PLAYLIST, so both
     * routes give the playlist adapter.
     */
    private int type = TYPE_PLAYLIST;

    private FragmentUserprofileDetailBinding binding;

    private String mUserId;

    public static UserPlaylistFragment newInstance(String userId) {
        // The single-argument form always builds the playlist type.
        return newInstance(userId, TYPE_PLAYLIST);
    }

    public static UserPlaylistFragment newInstance(String userId, int type) {

        Bundle args = new Bundle();
        UserPlaylistFragment fragment = new UserPlaylistFragment();
        args.putString("id", userId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString("id");
            type = getArguments().getInt("type");
        }
        // Example: type 3 builds a UserUploadAdapter, while type 0 or 7 reaches the default branch
        // and builds a UserPlaylistAdapter.
        switch (type) {
            case TYPE_PROGRAM:
                mAdapter = new UserProgramAdapter(getBaseActivity(), mUserId);
                break;
            case TYPE_SERIES:
                mAdapter = new UserSeriesAdapter(getBaseActivity(), mUserId);
                break;
            case TYPE_UPLOAD:
                mAdapter = new UserUploadAdapter(getBaseActivity(), mUserId);
                break;
            case TYPE_VIDEO:
                mAdapter = new UserVideoAdapter(getBaseActivity(), mUserId);
                break;
            default:
                mAdapter = new UserPlaylistAdapter(getBaseActivity(), mUserId);
                break;
        }
        // The first load starts here, before onCreateView registers the load callbacks.
        mAdapter.initData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the binding keeps the adapter and its listeners from being attached twice.
        if (binding != null) {
            return binding.getRoot();
        }
        binding = FragmentUserprofileDetailBinding.inflate(inflater, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.rvContent.setAdapter(mAdapter);
        binding.rvContent.setLayoutManager(layoutManager);
        binding.rvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(layoutManager));
        // With no items yet, the spinner is shown while the first page is pending; otherwise it
        // stays off. Swiping is enabled either way.
        if (mAdapter.getItemCount() < 1) {
            binding.swipeRefresh.setEnabled(true);
            binding.swipeRefresh.setRefreshing(true);
        } else {
            binding.swipeRefresh.setEnabled(true);
            binding.swipeRefresh.setRefreshing(false);
        }
        // On a pull the spinner is turned off at once instead of waiting for the reload, and then
        // the adapter refreshes its data.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            binding.swipeRefresh.setRefreshing(false);

            mAdapter.refresh();
        });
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
    public String getFragmentTitle(Context context) {
        // The title is the playlist string whichever type was chosen.
        return context.getString(R.string.fragment_user_profile_playlist);
    }


    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void deleteSelected(int position) {
        // The item is removed from the adapter's data first, and only that position is then
        // reported as removed.
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

}
