/*
 * Shows a vertical list of preference curation pages fetched from the server for one curation page
 * id, with pull-to-refresh and a no-connection panel. newInstance puts the page id into the
 * arguments, and onCreate reads it back and builds the authenticated service and an empty adapter.
 * onCreateView inflates the layout once and posts backgroundInit, which looks up the views, wires
 * the RecyclerView and refresh listener, and starts the first load. initAdapter checks
 * connectivity and logs the app in if needed before enqueuing the page request. Its callback swaps
 * in a fresh adapter holding the results, and every failure path ends in showErrorConnection.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration;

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

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.NetworkUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.AppSettings;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.LoginAppResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.AppResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AppService;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreferenceCurationFragment extends BaseFragment {

    /**
     * Key under which the curation page id is stored in the fragment arguments and read back in
     * onCreate.
     */
    public static final String EXTRA_CURATION_PREFERENCE = "CURATION_PREFERENCE_PAGE";
    View btnScroll;
    /**
     * Root view kept across view recreation so onCreateView can hand back the same, already
     * populated hierarchy.
     */
    View view;
    RecyclerView recyclerView;
    CurationPreferenceAdapter curationPreferenceAdapter;
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;
    private AppService appService;
    private SwipeRefreshLayout swipeContainer;
    private boolean isDrawerRequire = false;
    /**
     * Most recent page-list request; it is reassigned on every load, whether first, refresh or
     * after login.
     */
    private Call<List<CurationPagesMetadata>> curationPagesCall;
    private Call<AppResponse> appCall;
    AppSettings.PreferencesCurationPage preferencesCurationPage;
    private String curationPageId;
    /**
     * Returned unchanged by getFragmentTitle regardless of the context passed in.
     */
    private String seltTitle = "PREFERENCE";

    /**
     * The page object is kept in a field, and its curation page id is also put in the Bundle so a
     * fragment recreated by the system still has it.
     */
    public static PreferenceCurationFragment newInstance(AppSettings.PreferencesCurationPage preferencesCurationPage) {

        Bundle args = new Bundle();
        args.putString(EXTRA_CURATION_PREFERENCE, preferencesCurationPage.getCurationPageId());
        PreferenceCurationFragment fragment = new PreferenceCurationFragment();
        fragment.setArguments(args);
        fragment.preferencesCurationPage = preferencesCurationPage;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appService = ServiceGenerator.createServiceWithAuth(AppService.class, getContext());

        curationPreferenceAdapter = new CurationPreferenceAdapter();
        // Requires the arguments set by newInstance, because getArguments returns null for a
        // fragment built any other way.
        curationPageId = getArguments().getString(EXTRA_CURATION_PREFERENCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept view skips inflating again and skips posting backgroundInit, so a
        // returning fragment keeps its list and issues no new request.
        if (view != null)
            return view;
        view = inflater.inflate(R.layout.fragment_curation_page, container, false);

        // Posting to the view's message queue runs the view lookups and the first request after
        // this method has returned the view, on the main thread.
        view.post(() -> backgroundInit(view));

        return view;
    }

    private void backgroundInit(View view) {
        btnScroll = view.findViewById(R.id.btn_scroll);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        txtEmpty = (TextView) view.findViewById(R.id.text_empty);

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(curationPreferenceAdapter);


        // Keeps up to five off-screen item views bound so scrolling back to them does not rebind.
        recyclerView.setItemViewCacheSize(5);

        swipeContainer.setOnRefreshListener(() -> {
            initAdapter();
        });

        // Only a fresh, empty adapter gets the placeholder row flagged as loading, which
        // CurationPreferenceAdapter draws with its loading holder, and the first request; an
        // adapter that already has rows is left alone.
        if (curationPreferenceAdapter.getItemCount() < 1) {
            CurationPagesMetadata curationPagesMetadata = new CurationPagesMetadata();
            curationPagesMetadata.setLoadingItem(true);
            curationPreferenceAdapter.add(curationPagesMetadata);
            initAdapter();
        }

        // initAdapter has just switched the spinner on synchronously, so this turns it off again
        // and on first display only the placeholder row shows progress.
        swipeContainer.setRefreshing(false);
    }

    /**
     * Used for both the first load and pull-to-refresh; a null context means the fragment is
     * detached, and nothing is done.
     */
    private void initAdapter() {
        if (getContext() == null)
            return;
        // Clears an earlier error panel before retrying, so a successful refresh does not leave it
        // visible.
        hideNoContentView();
        if (!NetworkUtil.isOnline()) {
            showErrorConnection();
            return;
        }

        if (swipeContainer != null)
            swipeContainer.setRefreshing(true);
        // Page requests need an app login; without one the app logs in first and the same request
        // as in the else branch is issued only from a successful login response.
        if (!AuthenticationUtils.isAppLoggedIn(getContext())) {

            AuthenticationUtils.appLogin(getContext(), new Callback<LoginAppResponse>() {
                @Override
                public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                    if (response.isSuccessful()) {
                        curationPagesCall = appService.getPreferenceCurationPages(AuthenticationUtils.getLoggeInAppUserId(getContext()), curationPageId);
                        curationPagesCall.enqueue(curationPagesCallback);
                    } else
                        showErrorConnection();
                }

                @Override
                public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                    showErrorConnection();
                }
            });

        } else {
            curationPagesCall = appService.getPreferenceCurationPages(AuthenticationUtils.getLoggeInAppUserId(getContext()), curationPageId);
            curationPagesCall.enqueue(curationPagesCallback);
        }
    }

    @Override
    public boolean isDrawerRequired() {
        return isDrawerRequire;
    }

    /**
     * On success the old adapter is emptied and replaced by a new one, so the loading placeholder
     * and any earlier pages disappear and the list holds exactly the returned pages.
     */
    private BaseCallback<List<CurationPagesMetadata>> curationPagesCallback = new BaseCallback<List<CurationPagesMetadata>>() {
        @Override
        public void onSuccess(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {
            curationPreferenceAdapter.clearAll();
            curationPreferenceAdapter = new CurationPreferenceAdapter();
            recyclerView.setAdapter(curationPreferenceAdapter);
            curationPreferenceAdapter.add(response.body());
            if (swipeContainer != null)
                swipeContainer.setRefreshing(false);

        }

        @Override
        public void onError() {
            showErrorConnection();
        }
    };

    /**
     * Guards the case of being called before backgroundInit has looked up the panel.
     */
    private void hideNoContentView() {
        if (noContentView == null)
            return;
        noContentView.setVisibility(View.GONE);
    }

    /**
     * Stops the spinner and fills the empty-state panel with the no-connection image and text;
     * Glide loads the image only while a context is available.
     */
    private void showErrorConnection() {
        if (swipeContainer != null)
            swipeContainer.setRefreshing(false);
        noContentView.setVisibility(View.VISIBLE);
        if (getContext() != null)
            Glide.with(getContext())
                    .load(R.drawable.no_connection)
                    .into(imgEmpty);
        txtEmpty.setText(R.string.no_connection);
    }

    /**
     * Deleting selected items has no effect on this screen.
     */
    @Override
    public void deleteSelected(int adapterPosition) {

    }

    @Override
    public String getFragmentTitle(Context context) {
        return seltTitle;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
