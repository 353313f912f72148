/*
 * Shows a vertical subscription list headed "Stay Tuned", reusing the row_curation layout with its
 * more and action buttons hidden. onCreate builds the RadioLibrarySubscribeAdapter and calls
 * getSubscribe with the listener, so the parent learns whether data came back. refresh repeats
 * that same call. It extends the plain Fragment, not BaseFragment.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.home.subscribe.RadioLibrarySubscribeAdapter;

public class RadioSubscribeFragment extends Fragment {
    RadioLibrarySubscribeAdapter adapter;
    private SubScribeListener subScribeListener;

    RecyclerView recyclerView;

    public RadioSubscribeFragment() {
        // Required empty public constructor
    }

    /**
     * The listener is stored in a field, not in arguments, so after the system recreates the
     * fragment a listener that ignores the answer stands in (the parent adds a new instance).
     */
    public static RadioSubscribeFragment newInstance(SubScribeListener subScribeListener){
        RadioSubscribeFragment radioSubscribeFragment = new RadioSubscribeFragment();
        radioSubscribeFragment.subScribeListener = subScribeListener;
        return radioSubscribeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created and told to fetch before any view exists; onCreateView attaches
        // it to the list afterwards.
        adapter = new RadioLibrarySubscribeAdapter((BaseActivity)getActivity());
        if (subScribeListener == null) {
            subScribeListener = gotData -> { };
        }
        // The listener is never null at this point, both here and on every later refresh.
        adapter.getSubscribe(getContext(),subScribeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.row_curation, container, false);
        View btnMore = rootView.findViewById(R.id.btnMore);
        View btnAction = rootView.findViewById(R.id.btnAction);
        btnAction.setVisibility(View.GONE);

        btnMore.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.rv_content);
        // A vertical, non-reversed list, overriding whatever the shared row layout would suggest.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);

        TextView rowTitle = rootView.findViewById(R.id.tv_row_title);
        // The heading is fixed text rather than a string resource.
        rowTitle.setText("Stay Tuned");
        return rootView;
    }

    public void refresh(){
        // Reuses the same adapter and listener, so the parent is told again after each refresh;
        // onCreate must have run first, or adapter is still null.
        adapter.getSubscribe(getContext(),subScribeListener);

    }
    public interface SubScribeListener{
        /**
         * gotData reports whether the fetch produced data, letting the parent decide how to show
         * this section.
         */
        void onDataReceived(boolean gotData);
    }
}
