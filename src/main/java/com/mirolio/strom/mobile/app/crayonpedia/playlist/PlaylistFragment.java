/*
 * Hosts the playlist screen and hands its work to a presenter chosen once in onCreate: the
 * landscape one if the device is in landscape, the portrait one otherwise. onCreateView, update
 * and onDestroy all forward to that presenter, so they rely on onCreate having run first. The
 * presenter reaches back through PlaylistFragmentListener for the fragment, its context and its
 * arguments, which newInstance fills with the playlist id and, optionally, a position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;

public class PlaylistFragment extends BaseFragment {
    static final String TAG = "PlaylistFragment";
    static final String EXTRA_PLAYLIST_ID = "playlistId";
    static final String EXTRA_POSITION = "position";

    PlaylistBasePresenter presenter;
    /**
     * Each call forwards to the live fragment, so the presenter always sees the current context,
     * which is null when the fragment is not attached.
     */
    PlaylistFragmentListener playlistFragmentListener = new PlaylistFragmentListener() {
        @Override
        public PlaylistFragment getPlaylistFragment() {
            return PlaylistFragment.this;
        }

        @Override
        public Context getContext() {
            return PlaylistFragment.this.getContext();
        }

        @Override
        public Bundle getArguments() {
            return PlaylistFragment.this.getArguments();
        }
    };

    @Override
    public int getStatusBarColor() {
        // Before attach or after detach there is no context to resolve the color, so black is
        // returned.
        if (getContext() == null) {
            return Color.BLACK;
        }
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is read only here, so a presenter keeps its layout for the whole life of
        // this fragment instance.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter = new PlaylistLandscapePresenter(playlistFragmentListener);
        } else {
            presenter = new PlaylistPortraitPresenter(playlistFragmentListener);
        }
        presenter.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return presenter.onCreateView(inflater, container, savedInstanceState);
    }

    public static PlaylistFragment newInstance(String id) {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        args.putString(EXTRA_PLAYLIST_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this overload stores EXTRA_POSITION, and Bundle.getInt returns 0 when the key is
     * absent.
     */
    public static PlaylistFragment newInstance(String id, int positionOnPlaylist) {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        args.putString(EXTRA_PLAYLIST_ID, id);
        args.putInt(EXTRA_POSITION, positionOnPlaylist);
        fragment.setArguments(args);
        return fragment;
    }

    public void update() {
        presenter.update();
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }

    public interface PlaylistFragmentListener {
        PlaylistFragment getPlaylistFragment();
        Context getContext();
        Bundle getArguments();
    }
}
