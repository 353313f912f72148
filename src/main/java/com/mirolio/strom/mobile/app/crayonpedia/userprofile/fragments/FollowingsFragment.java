/*
 * Shows a user's followings or followers in a swipe-to-refresh list that loads more pages as the
 * user scrolls. newInstance stores the user id and mode both in fields and in the arguments.
 * onCreate reads them back, builds the adapter and starts its first load, and then onCreateView
 * attaches that adapter to the RecyclerView. The adapter's load callbacks stop the refresh spinner
 * and switch the empty-state view between hidden, a mode-specific empty message and a
 * connection-error message. The mode also picks the tab title.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.FollowingsAdapter;

public class FollowingsFragment extends BaseFragment {

    /**
     * MODE and mUserId are set directly by newInstance and are also written into the arguments
     * Bundle, so a recreated fragment restores them in onCreate.
     */
    private int MODE;
    private String mUserId;
    private FollowingsAdapter mAdapter;
    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeContainer;

    /**
     * Empty-state views looked up by initView; they must be assigned before any adapter callback
     * touches them.
     */
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followings, container, false);
        initView(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        mRvContent = view.findViewById(R.id.rv_content);
        // mAdapter is created in onCreate, which runs before onCreateView, so it is already set
        // here.
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(layoutManager);

        // The inner-class listener is bound to this adapter instance, so scrolling toward the end
        // asks this adapter for its next page.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(layoutManager));

        mSwipeContainer = view.findViewById(R.id.swipe_container);

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });
        // Stops the spinner once the first page load has finished.
        mAdapter.setFirstLoadFinishedListener(new EndlessScrollAdapter.FirstLoadFinishedListener() {
            @Override
            public void onFirstLoadFinished() {
                mSwipeContainer.setRefreshing(false);


            }
        });
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                // A load that produced items hides the empty-state view.
                noContentView.setVisibility(View.GONE);

                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                // Only the text is set below; the image keeps whatever was last set on it,
                // including the no-connection image from an earlier error.
                noContentView.setVisibility(View.VISIBLE);


                // MODE_FOLLOWING shows the followings message, MODE_FOLLOWER the followers message; any
                // other mode falls back to the generic empty text.
                switch (MODE) {
                    case FollowingsAdapter.MODE_FOLLOWING: // followings
                        txtEmpty.setText(getString(R.string.no_following_yet));
                        break;
                    case FollowingsAdapter.MODE_FOLLOWER: // followers
                        txtEmpty.setText(getString(R.string.no_follower_yet));
                        break;
                    default:
                        txtEmpty.setText(getString(R.string.no_content_yet));
                        break;
                }
                mSwipeContainer.setRefreshing(false);


            }

            @Override
            public void onConectionError() {
                noContentView.setVisibility(View.VISIBLE);

                // A connection error switches both the image and the text to the no-connection
                // state.
                imgEmpty.setImageResource(R.drawable.no_connection);
                txtEmpty.setText(getString(R.string.no_connection));

                mSwipeContainer.setRefreshing(false);


            }
        });

        return view;
    }

    private void initView(View view) {
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("FOLLOWER");
        Bundle args = getArguments();
        if (args != null) {
            // The current field values act as defaults, so a missing key leaves the value that
            // newInstance assigned.
            MODE = args.getInt("mode", MODE);
            mUserId = args.getString("user_id", mUserId);
        }

        mAdapter = new FollowingsAdapter(getBaseActivity(), mUserId, MODE);


        // The first load starts here, before onCreateView registers the refresh and empty-state
        // callbacks.
        mAdapter.initData();


    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Hands this adapter to the base fragment so it can detach its load-finished callback.
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void deleteSelected(int position) {
        // The item is removed from the adapter's data first, and only that one position is then
        // reported as removed.
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    public static FollowingsFragment newInstance(String id, int mode) {
        Bundle args = new Bundle();
        args.putString("user_id", id);
        args.putInt("mode", mode);

        FollowingsFragment fragment = new FollowingsFragment();
        fragment.setArguments(args);
        fragment.MODE = mode;
        fragment.mUserId = id;
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Every mode other than MODE_FOLLOWING is titled Followers.
        switch (MODE) {
            case FollowingsAdapter.MODE_FOLLOWING: // followings
                return "Followings";
            default:
                return "Followers";
        }
    }

    @Override
    public boolean isMenuSearchVisible() {
        // No search menu is shown on this screen.
        return false;
    }
}
