/*
 * Shows the "more" page for one curation section. newInstance stores the section name and its JSON
 * metadata in the arguments. onCreate restores them, reports the page, and picks a
 * MoreCurationAdapter from the metadata's more view type. onCreateView inflates the layout once
 * and wires the adapter, layout manager and pull-to-refresh. When the adapter reports its first
 * load, initRecyclerView sets the list up again with animation and an endless scroll listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.helper.AppFlyerHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.B1NiAdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.Card2AdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.Card2NoIconAdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.CarouselAdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.Grid1AdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.Grid2AdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.List2ConcatAdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.List3AdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.SingleAdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.Square0AdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.Square1AdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.Square2AdapterMore;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.flatCircle.FlatCircleMoreAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.flatSquare.FlatSquareMoreAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.longRectangle.LongRectangleMoreAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.rectangle.RectangleMoreAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.rectangleVertical.RectangleVerticalMoreAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.viewType.singleFlatSquare.SingleFlatSquareMoreAdapter;

import java.util.List;

public class MoreFragmentNew extends BaseFragment {

    /**
     * Argument keys; newInstance writes and onCreate reads under the same names.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_METADATA = "metadata";
    private String title;
    /**
     * Cached root view, returned as is on later onCreateView calls, so the list setup below runs
     * once per fragment instance.
     */
    private View view;
    private MoreCurationAdapter moreAdapter;
    private SwipeRefreshLayout swipeContainer;
    private CurationPagesMetadata curationPagesMetadata;
    private RecyclerView rvContent;
    private RecyclerView.OnScrollListener scrollListener;

    public MoreFragmentNew() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, title and moreAdapter stay unset.
        if (getArguments() == null)
            return;

        // A missing title becomes "" and the rest is upper-cased; getFragmentTitle falls back to a
        // string resource when it is empty.
        title = getArguments().getString(EXTRA_TITLE, "").toUpperCase();
        AppFlyerHelper.getInstance().sendPageReport("more", title);

        // curationPagesMetadata is set through newInstance; a recreated fragment reads it back
        // from the arguments. Only without it is the default "list-3" adapter used.
        if (null == curationPagesMetadata) {
            // Gson returns null for a null JSON string, so a missing metadata argument leaves the
            // field null.
            curationPagesMetadata = ServiceGenerator.getGson().fromJson(getArguments().getString(EXTRA_METADATA), CurationPagesMetadata.class);
        }
        if (null != curationPagesMetadata) {
            moreAdapter = getAdapter(curationPagesMetadata.getViewTypeOnMore());
        }
        else {
            // Here the adapter is built with null metadata.
            moreAdapter = getAdapter("list-3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.fragment_more, container, false);
        rvContent = view.findViewById(R.id.rv_content);

        // Without metadata the empty layout is returned with no adapter attached.
        if (null == curationPagesMetadata) {

            return view;
        }

        // These defaults are written into the same metadata object that getAdapter handed to the
        // adapter, after the adapter was chosen; getAdapter already maps a null type to the list-3
        // adapter, so the choice agrees.
        if (curationPagesMetadata.getViewTypeOnMore()== null){
            curationPagesMetadata.setViewTypeOnMore("list-3");
            curationPagesMetadata.setLayoutOnMore("list");
        }
        if (curationPagesMetadata.getLayoutOnMore()== null) {
            curationPagesMetadata.setLayoutOnMore("list");
        }

        moreAdapter.setUpItemDecoration(rvContent);

        final RecyclerView.LayoutManager layoutManager = moreAdapter.getLayoutManager();
        // Attaching the adapter now lets its loading state show before the first page arrives;
        // initRecyclerView attaches it again afterwards.
        rvContent.setAdapter(moreAdapter);
        rvContent.setLayoutManager(layoutManager);

        swipeContainer = view.findViewById(R.id.swipe_container);
        // Pulling down reloads the list through the adapter.
        swipeContainer.setOnRefreshListener(() -> moreAdapter.refresh());

        // Stop the refresh indicator and set up the list once the first page has loaded
        moreAdapter.setFirstLoadFinishedListener(() -> {
            // The callback can run after onStop or before the swipe container exists.
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
                initRecyclerView();
            }
        });

        // A refresh starts only when the adapter reports a loading item.
        if (moreAdapter.hasItemLoading()) {
            moreAdapter.refresh();
        }


        return view;
    }

    private void initRecyclerView() {
        // The layout manager is fetched from the adapter again, not reused from onCreateView.
        final RecyclerView.LayoutManager layoutManager = moreAdapter.getLayoutManager();
        rvContent.setAdapter(moreAdapter);
        rvContent.setLayoutManager(layoutManager);
        /*
         * Use this setting to improve performance if you know that changes in content do not
         * change the layout size of the RecyclerView
         */
        rvContent.setHasFixedSize(true);
        rvContent.setNestedScrollingEnabled(false);

        // getContext is null once the fragment is detached, and the animation is then skipped.
        if( getContext() != null ){
            rvContent.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(),R.anim.layout_item_zoom_fade_in));
            rvContent.scheduleLayoutAnimation();
        }

        // GridLayoutManager is tested first because it is a subclass of LinearLayoutManager and
        // would otherwise match the second branch.
        if (layoutManager instanceof GridLayoutManager)
            rvContent.addOnScrollListener(moreAdapter.new EndlessScrollListener((GridLayoutManager) layoutManager));
        else if (layoutManager instanceof LinearLayoutManager)
            rvContent.addOnScrollListener(moreAdapter.new EndlessScrollListener((LinearLayoutManager) layoutManager));

    }

    /**
     * Initialised at construction, so it already exists when onCreate calls getAdapter; the two
     * data callbacks do nothing, and only getBaseActivity gives the adapters the host activity.
     */
    private CurationAdapter.CurationListener listener = new CurationAdapter.CurationListener() {
        @Override
        public void injectData(CurationPagesMetadata curationPagesMetadata, List<? extends BaseModel> list) {

        }

        @Override
        public void onRemoveData(CurationPagesMetadata curationPagesMetadata) {

        }

        @Override
        public BaseActivity getBaseActivity() {
            return MoreFragmentNew.this.getBaseActivity();
        }
    };

    /**
     * Maps the server's view type to an adapter class; the -0, -1 and -2 variants of a family
     * share one class, so "rectangle-vert-1" gives RectangleVerticalMoreAdapter; null or unknown
     * types give the list-3 adapter.
     */
    private MoreCurationAdapter getAdapter(String viewType) {
        if (viewType == null) {
            return new List3AdapterMore(getContext(), curationPagesMetadata, listener);
        }
        switch (viewType) {
            case "list-3":
                return new List3AdapterMore(getContext(), curationPagesMetadata, listener);
            case "carousel":
                return new CarouselAdapterMore(getContext(), curationPagesMetadata, listener);
            case "card-b-1-ni":
                return new B1NiAdapterMore(getContext(), curationPagesMetadata, listener);
            case "single":
                return new SingleAdapterMore(getContext(), curationPagesMetadata, listener);
            case "list-2-cc":
                return new List2ConcatAdapterMore(getContext(), curationPagesMetadata, listener);
            case "card-2":
                return new Card2AdapterMore(getContext(), curationPagesMetadata, listener);
            case "card-2-ni":
                return new Card2NoIconAdapterMore(getContext(), curationPagesMetadata, listener);
            case "grid-1":
                return new Grid1AdapterMore(getContext(), curationPagesMetadata, listener);
            case "grid-2":
                return new Grid2AdapterMore(getContext(), curationPagesMetadata, listener);
            case "square-2":
                return new Square2AdapterMore(getContext(), curationPagesMetadata, listener);
            case "square-1":
                return new Square1AdapterMore(getContext(), curationPagesMetadata, listener);
            case "square-0":
                return new Square0AdapterMore(getContext(), curationPagesMetadata, listener);
            case "flat-square-0":
            case "flat-square-1":
            case "flat-square-2":
                return new FlatSquareMoreAdapter(getContext(), curationPagesMetadata, listener);
            case "rectangle-vert-0":
            case "rectangle-vert-1":
            case "rectangle-vert-2":
                return new RectangleVerticalMoreAdapter(getContext(),curationPagesMetadata, listener);
            case "long-rectangle-0":
            case "long-rectangle-1":
            case "long-rectangle-2":
                return new LongRectangleMoreAdapter(getContext(),curationPagesMetadata, listener);
            case "rectangle-0":
            case "rectangle-1":
            case "rectangle-2":
                return new RectangleMoreAdapter(getContext(),curationPagesMetadata, listener);
            case "single-flat-square-0":
            case "single-flat-square-1":
            case "single-flat-square-2":
                return new SingleFlatSquareMoreAdapter(getContext(),curationPagesMetadata, listener);
            case "flat-circle-0":
            case "flat-circle-1":
            case "flat-circle-2":
                return new FlatCircleMoreAdapter(getContext(),curationPagesMetadata, listener);
            default:
                return new List3AdapterMore(getContext(), curationPagesMetadata, listener);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        if (title.isEmpty())
            return context.getString(R.string.fragment_more_curation_title);

        return title;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Without metadata, or before onCreateView, the swipe container was never looked up.
        if (swipeContainer == null)
            return;

        // Stops the spinner so it is not left running when the page comes back.
        swipeContainer.setRefreshing(false);
        swipeContainer.destroyDrawingCache();
        swipeContainer.clearAnimation();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
            removeCallbackFinishLoad(moreAdapter);
    }

    public static MoreFragmentNew newInstance(CurationPagesMetadata curationPagesMetadata) {

        Bundle args = new Bundle();
        // The name and the metadata (as JSON, the form the server sends) travel in the arguments,
        // so a recreated fragment has them again.
        args.putString(EXTRA_TITLE, curationPagesMetadata.getName());
        args.putString(EXTRA_METADATA, ServiceGenerator.getGson().toJson(curationPagesMetadata));
        MoreFragmentNew fragment = new MoreFragmentNew();
        fragment.setArguments(args);
        // Set directly so a fresh instance skips parsing; a fragment recreated by the system has
        // it null and rebuilds it from the arguments in onCreate.
        fragment.curationPagesMetadata = curationPagesMetadata;
        return fragment;
    }

    @Override
    public void deleteSelected(int position) {
    }
}
