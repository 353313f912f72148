/*
 * Loads one curation page for a TtxModel id and shows it in a refreshable list. initAdapter checks
 * the network, logs the app in when needed and requests getTtxPage, and mCurationPagesCallback
 * then replaces the adapter with a fresh CurationAdapter filled from the reply. The load-finish
 * callbacks registered on each adapter switch the no-content panel between its empty and
 * no-connection images and stop the spinner. onCreate must run before onCreateView, because
 * onCreateView reads mCurationAdapter and initAdapter uses mCurationService. The id and name live
 * in arguments, while ttxModel lives only in memory.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.NetworkUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.LoginAppResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.AppResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CurationService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TtxFragment extends BaseFragment {

    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeContainer;
    private AppResponse mAppResponse;
    private CurationService mCurationService;

    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;

    private static final String ARG_TTX_ID = "ttx_id";
    private static final String ARG_TTX_NAME = "ttx_name";

    /**
     * Stays empty when the fragment has no arguments, and that empty id is then what gets
     * requested.
     */
    String ttxId = "";
    /**
     * Set only by newInstance, so it is null after the system recreates the fragment.
     */
    TtxModel ttxModel;

    private CurationAdapter mCurationAdapter;

    /**
     * Shared by both request paths, the direct one and the one that follows an app login.
     */
    private Callback<List<CurationPagesMetadata>> mCurationPagesCallback = new Callback<List<CurationPagesMetadata>>() {
        @Override
        public void onResponse(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {

            // The error panel is shown only when the reply is both unsuccessful and bodyless; any
            // reply that has a body is rendered below.
            if (!response.isSuccessful() && response.body() == null) {
                showErrorConnetion();
                return;
            }

            List<CurationPagesMetadata> listMeta = response.body();
            // A null body only stops the spinner, and the list on screen stays as it was.
            if (listMeta == null) {
                if (mSwipeContainer != null) {
                    mSwipeContainer.setRefreshing(false);
                }
                return;
            }
            // Each successful load replaces the adapter instead of clearing it, so the finish
            // listener has to be registered again on the new instance.
            mCurationAdapter = new CurationAdapter(getBaseActivity());
            mRvContent.setAdapter(mCurationAdapter);
            setAdapterOnLoadFinishState();

            mCurationAdapter.smoothItem(listMeta);

            if (mSwipeContainer != null) {
                mSwipeContainer.setRefreshing(false);
            }

            // The item count picks the callback: for example, zero items after smoothItem leads to
            // onEmpty and the no-content image.
            if (mCurationAdapter.getOnLoadFinishState() != null) {
                if (mCurationAdapter.getItemCount() > 0) {
                    mCurationAdapter.getOnLoadFinishState().onLoadFinish();
                } else {
                    mCurationAdapter.getOnLoadFinishState().onEmpty();
                }
            }
        }

        @Override
        public void onFailure(Call<List<CurationPagesMetadata>> call, Throwable t) {
            // Transport failures and timeouts land here and show the no-connection panel.
            showErrorConnetion();
        }
    };


    public TtxFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discover, container, false);

        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);

        // set content layout manager
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));

        // set adapter
        mRvContent.setAdapter(mCurationAdapter);
        // Keeps up to 50 off-screen rows bound so that scrolling back does not rebind them.
        mRvContent.setItemViewCacheSize(50);
        mRvContent.setNestedScrollingEnabled(true);
        // Tells RecyclerView that adapter changes never resize the list itself, so it skips
        // re-measuring.
        mRvContent.setHasFixedSize(true);

        mSwipeContainer = view.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole check, login and request sequence.
                initAdapter(getContext());

            }
        });

        // Fetches only when the adapter is empty; a view recreated over an already loaded adapter
        // keeps its rows and just stops the spinner.
        if (mCurationAdapter.getItemCount() < 1) {
            initAdapter(getContext());
        } else {
            mSwipeContainer.setRefreshing(false);
        }
        // Registers the listener on whichever adapter is current.
        setAdapterOnLoadFinishState();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default keeps "" when the id key is missing.
            ttxId = getArguments().getString(ARG_TTX_ID, ttxId);
        }
        // Starts with an empty adapter so that onCreateView can call getItemCount before any load.
        mCurationAdapter = new CurationAdapter(getBaseActivity());

        //create service
        mCurationService = ServiceGenerator.createCurationService(getContext());
    }


    /**
     * Each callback below returns early once the fragment is detached, because the views, Glide
     * and getString all need a live context.
     */
    private void setAdapterOnLoadFinishState() {
        if (mCurationAdapter == null)
            return;
        mCurationAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                if (getContext() == null)
                    return;
                // Content arrived, so the empty-state panel is hidden.
                noContentView.setVisibility(View.GONE);
                mSwipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                if (getContext() == null)
                    return;
                // Shows the no-content image and text when the load succeeded with nothing in it.
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_content).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));
                mSwipeContainer.setRefreshing(false);

            }

            @Override
            public void onConectionError() {
                if (getContext() == null)
                    return;
                // Same panel as onEmpty, but with the no-connection image and text.
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));
                mSwipeContainer.setRefreshing(false);

            }
        });

    }

    private void showErrorConnetion() {
        // The spinner is stopped before the context check, so it ends even if the fragment is
        // detached.
        if (mSwipeContainer != null) {
            mSwipeContainer.setRefreshing(false);
        }
        // Like the callbacks above, returns if the fragment is detached, since Glide and getString
        // need a live context.
        if (getContext() == null)
            return;
        noContentView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
        txtEmpty.setText(getString(R.string.no_connection));

    }

    /**
     * Offline means the no-connection panel and no request at all. Otherwise the spinner starts,
     * and the page is requested either at once or after an app login.
     */
    private void initAdapter(Context context) {
        if (getContext() == null)
            return;
        if (!NetworkUtil.isOnline()) {
            /**
             * for ux
             * if it not online, just show image, not acces or retrieve data
             */
            showErrorConnetion();
            return;
        }
        if (mSwipeContainer != null) {
            mSwipeContainer.setRefreshing(true);
        }

        // Without an app session the page request waits for the login reply, and only a successful
        // login triggers it.
        if (!AuthenticationUtils.isAppLoggedIn(getContext())) {
            Callback<LoginAppResponse> callback = new Callback<LoginAppResponse>() {
                @Override
                public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                    if (response.isSuccessful()) {
                        mCurationService.getTtxPage(ttxId)
                                .enqueue(mCurationPagesCallback);
                    } else {
                        showErrorConnetion();
                    }
                }

                @Override
                public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                    Log.e("Login App", t + "");
                    // A failed login shows the same panel as a failed page load.
                    showErrorConnetion();
                }
            };

            AuthenticationUtils.appLogin(getContext(), callback);
        } else {
            // Already logged in, so the page is requested directly with the shared callback.
            mCurationService.getTtxPage(ttxId)
                    .enqueue(mCurationPagesCallback);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Falls back to the name kept in arguments when ttxModel is lost on recreation.
        if (ttxModel == null) {
            return getArguments() != null ? getArguments().getString(ARG_TTX_NAME, "") : "";
        }
        // With a model present, the title comes from its getT name rather than from the arguments.
        return ttxModel.getT().getName();
    }

    public String getTitle(Context context) {
        // Unlike getFragmentTitle there is no fallback here, so it needs an instance made by
        // newInstance in this process.
        return ttxModel.getT().getName();
    }


    @Override
    public void CallCallbackFinishLoadRemove() {
        // Passes whichever adapter is current, and that changes after every successful load.
        removeCallbackFinishLoad(mCurationAdapter);
    }

    @Override
    public void deleteSelected(int position) {
        // Removing and notifying at the same index lets RecyclerView animate only that row.
        mCurationAdapter.remove(position);
        mCurationAdapter.notifyItemRemoved(position);
    }

    /**
     * The model is kept in a field; its id and name are also kept in arguments so they survive
     * if the system recreates the fragment.
     */
    public static TtxFragment newInstance(TtxModel model) {
        TtxFragment fragment = new TtxFragment();
        fragment.ttxModel = model;
        // Set directly as well, so the id is correct even before onCreate re-reads it from
        // arguments.
        fragment.ttxId = model.getId();
        Bundle args = new Bundle();
        args.putString(ARG_TTX_ID, model.getId());
        // The name is stored only when getT is present; otherwise the fallback in getFragmentTitle
        // yields "".
        if (model.getT() != null) {
            args.putString(ARG_TTX_NAME, model.getT().getName());
        }
        fragment.setArguments(args);
        return fragment;
    }
}
