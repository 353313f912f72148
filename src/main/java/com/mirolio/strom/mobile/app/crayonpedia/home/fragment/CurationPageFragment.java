package com.mirolio.strom.mobile.app.crayonpedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.NetworkUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.LoginAppResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Menu;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One curation tab of the home screen: the subscribed radios ("Stay Tuned", RadioSubscribeFragment,
 * shown when there are any), then the sections of the curation page its menu names, each loaded in
 * turn by a CurationAdapter, with pull-to-refresh and empty or offline states. The first tab loads
 * as soon as its view is made, the others when they are first shown.
 */
public class CurationPageFragment extends BaseFragment {

    private static final String ARG_MENU = "menu";
    private static final String ARG_FIRST_CONTENT = "firstContent";

    private Menu menu;
    private boolean requested;

    private RecyclerView rvContent;
    private SwipeRefreshLayout swipeContainer;
    private View noContentView;
    private ImageView imgEmpty;
    private TextView txtEmpty;

    private CurationAdapter curationAdapter;
    private RadioSubscribeFragment subscribeFragment;

    /**
     * The menu goes in as JSON and stays in the arguments, so a recreated tab still knows its page.
     */
    public static CurationPageFragment newInstance(String menuJson, boolean firstContent) {
        Bundle args = new Bundle();
        args.putString(ARG_MENU, menuJson);
        args.putBoolean(ARG_FIRST_CONTENT, firstContent);
        CurationPageFragment fragment = new CurationPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed from the arguments on every onCreate, so a recreated fragment rebuilds its menu.
        menu = new Gson().fromJson(getArguments().getString(ARG_MENU), Menu.class);
        // This adapter shows until the first page answer arrives; getPages replaces it then.
        curationAdapter = new CurationAdapter(getBaseActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curation_page, container, false);

        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);

        rvContent = view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(curationAdapter);

        swipeContainer = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh reloads the subscribed radios as well as the sections.
        swipeContainer.setOnRefreshListener(() -> {
            subscribeFragment.refresh();
            loadPage();
        });

        View frameSubscribe = view.findViewById(R.id.frame_subscribe);
        // The radio frame is visible only while the subscribe list has data.
        subscribeFragment = RadioSubscribeFragment.newInstance(gotData ->
                frameSubscribe.setVisibility(gotData ? View.VISIBLE : View.GONE));
        // replace keeps at most one radio fragment in the frame when the view is made again.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_subscribe, subscribeFragment).commit();

        // The first tab loads here. requested then stops onResume from loading a second time.
        if (getArguments().getBoolean(ARG_FIRST_CONTENT) && !requested) {
            loadPage();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab that is not the first loads once, the first time it is shown.
        if (!requested) {
            loadPage();
        }
    }

    /**
     * Offline, no request is sent and only the no-connection image shows; the app logs in first
     * when it has not yet.
     */
    private void loadPage() {
        // Before the view exists, this does nothing and requested stays false, so a later onResume
        // tries again.
        if (getContext() == null || swipeContainer == null)
            return;
        // Set before the offline check, so an offline tab is not retried on resume. Only
        // pull-to-refresh reloads it.
        requested = true;
        // Clears any earlier empty or offline state before the new attempt.
        noContentView.setVisibility(View.GONE);
        if (!NetworkUtil.isOnline()) {
            showEmpty(R.drawable.no_connection, R.string.no_connection);
            return;
        }
        swipeContainer.setRefreshing(true);

        // A failed or refused app login shows the offline state.
        if (!AuthenticationUtils.isAppLoggedIn(getContext())) {
            AuthenticationUtils.appLogin(getContext(), new Callback<LoginAppResponse>() {
                @Override
                public void onResponse(@NonNull Call<LoginAppResponse> call, @NonNull Response<LoginAppResponse> response) {
                    if (response.isSuccessful()) {
                        getPages();
                    } else {
                        showEmpty(R.drawable.no_connection, R.string.no_connection);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LoginAppResponse> call, @NonNull Throwable t) {
                    showEmpty(R.drawable.no_connection, R.string.no_connection);
                }
            });
        } else {
            getPages();
        }
    }

    private void getPages() {
        if (getContext() == null)
            return;
        ServiceGenerator.createCurationService(getContext())
                .getCurationPages(menu.getmCurationPageId())
                .enqueue(new Callback<List<CurationPagesMetadata>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CurationPagesMetadata>> call, @NonNull Response<List<CurationPagesMetadata>> response) {
                        // The answer can arrive after the fragment has left its activity. In that
                        // case no view is touched.
                        if (getContext() == null)
                            return;
                        List<CurationPagesMetadata> pages = response.body();
                        // A failed reply or a missing body counts as offline. A valid empty list
                        // means no content yet.
                        if (!response.isSuccessful() || pages == null) {
                            showEmpty(R.drawable.no_connection, R.string.no_connection);
                        } else if (pages.isEmpty()) {
                            showEmpty(R.drawable.no_content, R.string.no_content_yet);
                        } else {
                            swipeContainer.setRefreshing(false);
                            // A fresh adapter per answer, so sections still loading for an earlier
                            // answer never land in this list.
                            curationAdapter = new CurationAdapter(getBaseActivity());
                            // Set before smoothItem so that a page whose sections all come back
                            // empty can report onEmpty.
                            curationAdapter.setOnLoadFinishState(emptyState);
                            rvContent.setAdapter(curationAdapter);
                            curationAdapter.smoothItem(pages);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<CurationPagesMetadata>> call, @NonNull Throwable t) {
                        showEmpty(R.drawable.no_connection, R.string.no_connection);
                    }
                });
    }

    /**
     * Only onEmpty comes from the CurationAdapter: every section of the page turned out empty.
     */
    private final EndlessScrollAdapter.onLoadFinishState emptyState = new EndlessScrollAdapter.onLoadFinishState() {
        @Override
        public void onLoadFinish() {
        }

        @Override
        public void onEmpty() {
            showEmpty(R.drawable.no_content, R.string.no_content_yet);
        }

        @Override
        public void onConectionError() {
            showEmpty(R.drawable.no_connection, R.string.no_connection);
        }
    };

    private void showEmpty(int image, int text) {
        // getString and Glide need a context, so a detached fragment shows nothing.
        if (getContext() == null)
            return;
        // The spinner stops in every empty or offline case, including errors from the login step.
        swipeContainer.setRefreshing(false);
        noContentView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(image).into(imgEmpty);
        txtEmpty.setText(getString(text));
    }

    @Override
    public String getFragmentTitle(Context context) {
        return menu.getmDisplayName();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(curationAdapter);
    }

    @Override
    public void deleteSelected(int position) {
        // The position refers to the adapter currently attached, which is the one from the latest
        // page answer.
        curationAdapter.remove(position);
    }
}
