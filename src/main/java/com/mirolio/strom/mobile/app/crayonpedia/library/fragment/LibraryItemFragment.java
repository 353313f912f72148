/*
 * Shows the library categories for the logged-in user as a three-column grid, with a banner ad
 * loaded into the same layout. The adapter is built in onCreate from the logged-in user id and a
 * listener that returns the current activity. Each onCreateView then attaches that same adapter to
 * a freshly inflated grid.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.admob.AdmobHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.LibraryItemAdapter;
import com.google.android.gms.ads.AdView;

public class LibraryItemFragment extends BaseFragment {


    RecyclerView rvLibrary;
    AdView adView;
    LibraryItemAdapter libraryItemAdapter;
    LibraryFragmentListener libraryFragmentListener;

    {
        // The instance initializer runs during construction, so the listener already exists when
        // onCreate passes it to the adapter.
        libraryFragmentListener = () -> getBaseActivity();
    }


    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        libraryItemAdapter = new LibraryItemAdapter(AuthenticationUtils.getLoggeInUserId(getBaseActivity()), libraryFragmentListener);
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {

        View view = mInflater.inflate(R.layout.fragment_library, container, false);
        rvLibrary = view.findViewById(R.id.rvLibrary);
        adView = view.findViewById(R.id.adView);
        // Three columns, vertical, not reversed; for example, nine items fill three rows.
        rvLibrary.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        rvLibrary.setAdapter(libraryItemAdapter);
        rvLibrary.setNestedScrollingEnabled(true);
        // Requests an ad for the banner each time the view is created.
        AdmobHelper.getAds(adView);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
