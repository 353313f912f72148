/*
 * Stands as a placeholder page: its view always shows the no-content panel with fixed "COMING
 * SOON" text. getFragmentTitle defers to BaseFragment, while the static getTitle returns "MORE" on
 * its own.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;

public class MoreHomeFragment extends BaseFragment {

    View mNoContentView;
    ImageView mImageEmpty;

    TextView mTextEmpty;

    public MoreHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.fragment_more_home, container, false);
        mNoContentView = rootView.findViewById(R.id.view_no_content);
        mImageEmpty = rootView.findViewById(R.id.img_empty);
        mTextEmpty = rootView.findViewById(R.id.text_empty);
        // The empty-state panel is forced visible on every inflation, because this page has no
        // real content to show.
        mNoContentView.setVisibility(View.VISIBLE);
        mTextEmpty.setText("COMING SOON");
        return rootView;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Gives BaseFragment's title, which is separate from what the static getTitle returns.
        return super.getFragmentTitle(context);
    }

    public static String getTitle(Context context) {
        // Ignores its context and always returns the same literal.
        return "MORE";
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }

}
