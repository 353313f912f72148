/*
 * Shows the full list behind a radio profile's "more" entry in one of three modes read from the
 * arguments: shows from a parcelled list, hosts from a parcelled list, or radio contents paged
 * from the server by radio id. onCreate builds the matching adapter and fills or starts it, and
 * onCreateView depends on that order because it attaches the adapter and picks a layout manager
 * for the mode. Only the contents mode wires load callbacks and an endless scroll listener, which
 * toggle the no-content view as pages arrive. The static factories set every argument the
 * lifecycle methods read.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.moreinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Host;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.ShowsAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.view.recyclerview.GridAutofitLayoutManager;

import java.util.List;

import org.parceler.Parcels;

public class RadioMoreInfoFragment extends BaseFragment {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SHOW = "show";
    private static final String EXTRA_HOST = "host";
    private static final String EXTRA_CONTENT = "content";

    /**
     * Mode values written under EXTRA_TYPE by the three factories and compared in each lifecycle
     * method.
     */
    private static final int TYPE_SHOWS = 1;
    private static final int TYPE_HOSTS = 2;
    private static final int TYPE_CONTENTS = 3;

    /**
     * Raw type because it holds one of three adapters with different item and holder types;
     * onCreate assigns it before the view exists.
     */
    private ListAdapter mAdapter;

    private RecyclerView mRvContent;
    private View mViewNoContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_radio_more_info, container, false);
        mViewNoContent = view.findViewById(R.id.view_no_content);
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setAdapter(mAdapter);
        LinearLayoutManager llm;
        // Hosts use a grid whose column count fits the row width dimension, while shows and
        // contents use a single vertical list. Either manager is kept in llm for the scroll
        // listener below.
        if (getArguments().getInt(EXTRA_TYPE) == TYPE_HOSTS) {
            llm = new GridAutofitLayoutManager(getContext(), (int) getContext().getResources().getDimension(R.dimen.recyclerview_grid_row_width));
            mRvContent.setLayoutManager(llm);
        } else {
            llm = new LinearLayoutManager(getContext());
            mRvContent.setLayoutManager(llm);
        }

        // Shows and hosts are already filled at this point, so this settles their empty view once;
        // for contents the callbacks below update it as loads finish.
        if (mAdapter.getItemCount() == 0) {
            mViewNoContent.setVisibility(View.VISIBLE);
        }

        if (getArguments().getInt(EXTRA_TYPE) == TYPE_CONTENTS) {
            mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
                @Override
                public void onLoadFinish() {
                    mViewNoContent.setVisibility(View.GONE);
                }

                @Override
                public void onEmpty() {
                    mViewNoContent.setVisibility(View.VISIBLE);
                }

                // A connection error leaves the no-content view as it is.
                @Override
                public void onConectionError() {

                }
            });
            // EndlessScrollListener is an inner class of the adapter, so it is created through
            // this adapter instance and given llm.
            final MoreRadioContentAdapter.EndlessScrollListener scrollListener = ((MoreRadioContentAdapter) mAdapter)
                    .new EndlessScrollListener(llm);
            mRvContent.addOnScrollListener(scrollListener);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().getInt(EXTRA_TYPE) == TYPE_SHOWS) {
            // A visible count of -1 lets ShowsAdapter report every show rather than a preview.
            mAdapter = new ShowsAdapter(getBaseActivity(), -1);
            List<Show> lst = (List<Show>) Parcels.unwrap(getArguments().getParcelable(EXTRA_SHOW));
            mAdapter.add(lst);
        } else if (getArguments().getInt(EXTRA_TYPE) == TYPE_HOSTS) {
            mAdapter = new MoreFeaturedHostAdapter(getContext());
            List<Host> lst = (List<Host>) Parcels.unwrap(getArguments().getParcelable(EXTRA_HOST));
            mAdapter.add(lst);
        } else if (getArguments().getInt(EXTRA_TYPE) == TYPE_CONTENTS) {
            // The id was wrapped with Parcels in newMoreContentsInstance, so it is unwrapped the
            // same way here.
            String radioId = Parcels.unwrap(getArguments().getParcelable(EXTRA_CONTENT));
            mAdapter = new MoreRadioContentAdapter(getBaseActivity(), radioId);
            ((MoreRadioContentAdapter) mAdapter).initData();
        }
    }

    @Override
    public String getFragmentTitle(Context ctx) {
        final int type = getArguments().getInt(EXTRA_TYPE);
        final String customTitle = getArguments().getString("title", null);
        // getString with a default also returns null when a factory stored a null title, so that
        // case falls back to the mode's string; the last branch covers contents.
        if (customTitle != null) {
            return customTitle;
        } else if (type == TYPE_SHOWS) {
            return ctx.getString(R.string.fragment_radio_profile_shows);
        } else if (type == TYPE_HOSTS) {
            return ctx.getString(R.string.fragment_radio_profile_featured_host);
        } else {
            return ctx.getString(R.string.fragment_radio_profile_contents);
        }
    }


    @Override
    public void deleteSelected(int i) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    public static RadioMoreInfoFragment newMoreHostsInstance(List<Host> hosts, String customTitle) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, TYPE_HOSTS);
        args.putString("title", customTitle);
        args.putParcelable(EXTRA_HOST, Parcels.wrap(hosts));
        RadioMoreInfoFragment fragment = new RadioMoreInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RadioMoreInfoFragment newMoreShowsInstance(List<Show> shows, String customTitle) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, TYPE_SHOWS);
        args.putString("title", customTitle);
        args.putParcelable(EXTRA_SHOW, Parcels.wrap(shows));
        RadioMoreInfoFragment fragment = new RadioMoreInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RadioMoreInfoFragment newMoreContentsInstance(String id, String customTitle) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, TYPE_CONTENTS);
        args.putString("title", customTitle);
        args.putParcelable(EXTRA_CONTENT, Parcels.wrap(id));
        RadioMoreInfoFragment fragment = new RadioMoreInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
