/*
 * History tab that inflates the shared profile detail layout and always shows the empty-state view
 * with the generic no-content image and text. It loads no data, and its callback-removal and
 * delete hooks do nothing.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;

public class HistoryFragment extends BaseFragment {


    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userprofile_detail, container, false);
        initView(view);
        // The empty state is shown unconditionally because this fragment has no adapter or data
        // source.
        noContentView.setVisibility(View.VISIBLE);


        imgEmpty.setImageResource(R.drawable.no_content);
        txtEmpty.setText(getString(R.string.no_content_yet));


        return view;
    }

    private void initView(View view) {
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);

        txtEmpty = view.findViewById(R.id.text_empty);

    }


    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public HistoryFragment() {
    }

    /**
     * The arguments Bundle stays empty; nothing is passed in.
     */
    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_user_profile_history);
    }


    /**
     * Nothing to detach, since no adapter is registered.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }
}
