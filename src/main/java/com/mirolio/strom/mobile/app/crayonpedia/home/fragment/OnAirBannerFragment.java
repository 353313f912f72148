/*
 * Shows a grey ImageView that is built in code instead of from a layout. The fragment listens for
 * clicks on it, but the click handler and list callbacks do nothing. onCreate caches the host
 * activity as a BaseActivity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;

public class OnAirBannerFragment extends BaseFragment implements View.OnClickListener {

    private BaseActivity mActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ImageView imageView = new ImageView(getActivity());
        // The colour is resolved through ContextCompat, so the view needs an attached context
        // here.
        imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_500));
        imageView.setOnClickListener(this);

        return imageView;
    }

    public static OnAirBannerFragment newInstance() {
        // Takes no arguments, so there is no state to restore on recreation.
        return new OnAirBannerFragment();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }
}
