/*
 * Shows search results for one category and one query, both passed in through arguments built by
 * newInstance. onCreate reads the arguments, sets the title and starts the first load on a new
 * SearchResultAdapter. onCreateView then attaches that adapter and its endless-scroll listener and
 * maps the adapter's load states onto the empty-state view. onCreate runs before onCreateView, so
 * the adapter already exists when the view binds to it.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search.singlecategory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;

public class SingleCategorySearchResultFragment extends BaseFragment {

    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_QUERY = "query";

    ImageView imgEmpty;
    TextView txtEmpty;
    View noContentView;

    private int mCategory;
    private String mQuery;
    private String contentType;

    private RecyclerView mRvContent;
    private SearchResultAdapter mSearchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchresult_category, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(mLayoutManager);
        mRvContent.setAdapter(mSearchAdapter);
        // The scroll listener is an inner class of this adapter, so it requests further pages of
        // the same adapter as the list nears its end.
        mRvContent.addOnScrollListener(mSearchAdapter.new EndlessScrollListener(mLayoutManager));

        // A finished load hides the placeholder. An empty result shows it with the not-found text,
        // and a connection error shows it with the no-connection image and text.
        mSearchAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                noContentView.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                noContentView.setVisibility(View.VISIBLE);
                txtEmpty.setText(getString(R.string.not_found));
            }

            @Override
            public void onConectionError() {
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which holds when the fragment is created through
        // newInstance.
        mCategory = getArguments().getInt(EXTRA_CATEGORY);
        mQuery = getArguments().getString(EXTRA_QUERY);
        contentType = ModelContract.getSearchString(mCategory);

        // The title is set after mCategory is read, because getFragmentTitle switches on it.
        setActivityTitle(getFragmentTitle(getContext()));

        mSearchAdapter = new SearchResultAdapter(mCategory, mQuery, getBaseActivity());
        // Loading starts before any view exists, and the results reach the list through the
        // adapter once it is attached.
        mSearchAdapter.initData();

    }

    @Override
    public String getFragmentTitle(Context context) {
        // Categories 1 to 6 each have their own title string. Any other value gives an empty
        // title.
        switch (mCategory) {
            case 1:
                return context.getString(R.string.fragment_single_category_search_result_music);
            case 2:
                return context.getString(R.string.fragment_single_category_search_result_artist);
            case 3:
                return context.getString(R.string.fragment_single_category_search_result_album);
            case 4:
                return context.getString(R.string.fragment_single_category_search_result_radio);
            case 5:
                return context.getString(R.string.fragment_single_category_search_result_account);
            case 6:
                return context.getString(R.string.fragment_single_category_search_result_uploaded);
            default:
                return "";
        }
    }

    public static SingleCategorySearchResultFragment newInstance(int category, String query) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_CATEGORY, category);
        args.putString(EXTRA_QUERY, query);

        SingleCategorySearchResultFragment fragment = new SingleCategorySearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mSearchAdapter);
    }

    @Override
    public void deleteSelected(int i) {
        // Only row i is reported as removed, so the list animates that single removal instead of
        // rebinding every row.
        mSearchAdapter.remove(i);
        mSearchAdapter.notifyItemRemoved(i);
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }
}
