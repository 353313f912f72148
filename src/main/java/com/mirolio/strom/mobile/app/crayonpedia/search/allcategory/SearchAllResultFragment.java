/*
 * Shows all-category search results for a query passed in through its arguments. onCreate builds
 * the adapter, starts the request and registers a listener that switches the no-content panel on
 * an empty result or a connection error. onCreateView inflates the layout and attaches the adapter
 * to a vertical list. Instances are made through newInstance so that the query survives
 * re-creation.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search.allcategory;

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

public class SearchAllResultFragment extends BaseFragment {

    private RecyclerView mRvContent;
    private SearchAllResultAdapter mSearchAllResultAdapter;
    private String mQuery;
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    public static final String EXTRA_SEARCH_QUERY = "SEARCH_QUERY";
    View
    noContentView;
    TextView txtEmpty;
    ImageView imgEmpty;
    /**
     * The framework re-creates fragments through a public no-argument constructor, so the query
     * travels in the arguments instead.
     */
    public SearchAllResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all_result, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty= (ImageView) view.findViewById(R.id.img_empty);
        txtEmpty= (TextView) view.findViewById(R.id.text_empty);
        mRvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // The adapter already exists here, because onCreate runs before onCreateView.
        mRvContent.setAdapter(mSearchAllResultAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null unless arguments were set, so the fragment must be made
        // through newInstance.
        mQuery = getArguments().getString(EXTRA_SEARCH_QUERY);
        mSearchAllResultAdapter = new SearchAllResultAdapter(mQuery, getBaseActivity());
        // The request starts before the view exists: a page made anew under another screen can
        // answer before noContentView is set.
        mSearchAllResultAdapter.initData();
        // Retrofit on Android delivers the callback on the main thread after onCreate returns, so
        // the listener registered after initData still receives the result.
        mSearchAllResultAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                if (noContentView == null) return;
                noContentView.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                if (noContentView == null) return;
                noContentView.setVisibility(View.VISIBLE);
                // Only the text changes here; the image stays as the layout or a previous error
                // left it.
                txtEmpty.setText(getString(R.string.not_found));

            }

            @Override
            public void onConectionError() {
                if (noContentView == null) return;
                noContentView.setVisibility(View.VISIBLE);
                // The image is swapped to the no-connection picture along with the message.
                Glide.with(getContext()).load(R.drawable.no_connection).into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));
            }
        });
    }

    public static SearchAllResultFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SEARCH_QUERY, query);
        SearchAllResultFragment fragment = new SearchAllResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_search_result_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Hands the adapter to the base class's removeCallbackFinishLoad.
        removeCallbackFinishLoad(mSearchAllResultAdapter);
    }

    @Override
    public void deleteSelected(int position) {
        // The row is removed from the adapter's list, and RecyclerView is told which single
        // position went away.
        mSearchAllResultAdapter.remove(position);
        mSearchAllResultAdapter.notifyItemRemoved(position);
    }


}
