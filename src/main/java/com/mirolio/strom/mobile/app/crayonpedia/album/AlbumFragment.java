/*
 * Hosts an album screen whose view and data loading are handed to a presenter chosen by screen
 * orientation, landscape or portrait. The presenter is made in onCreate, before onCreateView asks
 * it for the view, and it gets a listener that gives it the context, the fragment itself, back
 * navigation and the toolbar color. When the orientation changes, the old presenter is destroyed,
 * a new one is made from the fragment arguments, and the fragment is detached and reattached so
 * the new presenter builds the view.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.album.presenter.BaseAlbumPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.album.presenter.LandscapeAlbumPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.album.presenter.PotraitAlbumPresenter;

public class AlbumFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the album id in the arguments bundle.
     */
    public static final String EXTRA_ALBUM_ID = "album_id";
    /**
     * Set in onCreateView; while it is null no view exists, and onConfigurationChanged skips the
     * rebuild.
     */
    ViewGroup container;
    BaseAlbumPresenter presenter;

    /**
     * A single listener instance shared by every presenter this fragment makes, including those
     * made after rotation.
     */
    private AlbumFragmentListener albumFragmentListener = new AlbumFragmentListener() {
        @Override
        public Context getContext() {
            return AlbumFragment.this.getContext();
        }

        @Override
        public AlbumFragment getFragment() {
            return AlbumFragment.this;
        }

        @Override
        public void back() {
            AlbumFragment.this.getBaseActivity().onBackPressed();
        }

        @Override
        public void setToolbarColor(int color) {
            // Stores the color in the toolbarColor field this class inherits rather than declares.
            toolbarColor = color;
        }
    };

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_album_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public int getStatusBarColor() {
        // Black when no context is attached, otherwise the transparent color resource.
        return getContext() == null ? Color.BLACK : ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void deleteSelected(int mPosition) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int orientation = getResources().getConfiguration().orientation;
        // landscape or potrait configuration selector
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter = new LandscapeAlbumPresenter(albumFragmentListener);
        } else {
            presenter = new PotraitAlbumPresenter(albumFragmentListener);
        }
        // Here the presenter gets the saved state; after rotation it gets the arguments bundle
        // instead.
        presenter.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        return presenter.onCreateView(inflater, container, savedInstanceState);
    }

    public void getData() {
        // Forwards the load request to the current presenter, which can change on rotation.
        presenter.getData();
    }

    public static AlbumFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ALBUM_ID, id);
        AlbumFragment instance = new AlbumFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // release listener and object
        presenter.onDestroy();

        // drop previous config and set the latter choosen presenter to this class
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter = new LandscapeAlbumPresenter(albumFragmentListener);
        } else {
            presenter = new PotraitAlbumPresenter(albumFragmentListener);
        }

        presenter.onCreate(getArguments());

        if (this.container == null) {
            return;
        }
        // The fragment's view is made again, now by the new presenter (in two steps: one
        // transaction that detaches and attaches keeps the view).
        getParentFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
        getParentFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
    }

    /**
     * Callbacks a presenter uses to reach the hosting fragment, its context and its activity's
     * back navigation.
     */
    public interface AlbumFragmentListener {
        void back();

        Context getContext();

        AlbumFragment getFragment();

        void setToolbarColor(int color);
    }
}
