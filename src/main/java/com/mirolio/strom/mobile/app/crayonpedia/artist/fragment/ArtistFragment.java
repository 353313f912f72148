package com.mirolio.strom.mobile.app.crayonpedia.artist.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.presenter.BaseArtistFragmentPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.presenter.LandscapeArtistFragmentPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.presenter.OnePageArtistFragmentPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.presenter.ViewPagerArtistFragmentPresenter;

/**
 * Artist page. The layout is delegated to a presenter chosen once in onCreate: the landscape page
 * in landscape, otherwise the page set by pageArtist.
 */
public class ArtistFragment extends BaseFragment implements View.OnClickListener {
    public static final String EXTRA_ARTIST_ID = "artist_id";

    public static final int PAGE_ONE_PAGE = 1;
    public static final int PAGE_TABS = 2;
    /**
     * Portrait layout: PAGE_ONE_PAGE is the single scrolling page with top tracks, albums and
     * similar artists; PAGE_TABS is the coloured header above a pager with the same three lists.
     */
    public static int pageArtist = PAGE_ONE_PAGE;

    private BaseArtistFragmentPresenter presenter;

    /**
     * Created with the fragment, so it already exists when onCreate hands it to the presenter.
     */
    private ArtistListener artistListener = new ArtistListener() {
        @Override
        public ArtistFragment getFragment() {
            return ArtistFragment.this;
        }

        @Override
        public FragmentManager getFragmentManager() {
            // The pager pages and the dialogs belong to this screen, so they live in its child
            // manager.
            return getChildFragmentManager();
        }

        @Override
        public void back() {
            getBaseActivity().onBackPressed();
        }

        @Override
        public void setToolbarColor(int color) {
            // Only stores the colour in toolbarColor; nothing is redrawn here.
            toolbarColor = color;
        }
    };

    public static ArtistFragment newInstance(String artistId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ARTIST_ID, artistId);
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments hand the presenter a null artist id instead of failing here.
        String artistId = getArguments() != null ? getArguments().getString(EXTRA_ARTIST_ID) : null;
        // Landscape wins over pageArtist. Both are read only here, so changing pageArtist later
        // affects only artist pages created afterwards.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter = new LandscapeArtistFragmentPresenter(artistListener, getContext(), artistId);
        } else if (pageArtist == PAGE_TABS) {
            presenter = new ViewPagerArtistFragmentPresenter(artistListener, getContext(), artistId);
        } else {
            presenter = new OnePageArtistFragmentPresenter(artistListener, getContext(), artistId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreate always runs before onCreateView, so the presenter is set by now.
        return presenter.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown. It is never null here,
        // since onDestroy only follows onCreate.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Colour of the header texts, chosen to stay readable on the header colour.
     */
    public void setTextColor(int color) {
        // Before the view exists or after it is gone, the call is ignored.
        if (getView() == null) return;
        for (int id : new int[]{R.id.tv_name, R.id.tv_description}) {
            View text = getView().findViewById(id);
            // A layout without one of these ids gives null, and instanceof is false for null, so
            // that id is skipped.
            if (text instanceof TextView) ((TextView) text).setTextColor(color);
        }
    }

    /**
     * Colour of the selected tab's title; the other titles keep their colour.
     */
    public void setTextActiveColor(int color) {
        if (getView() == null) return;
        View tabs = getView().findViewById(R.id.tab_layout);
        // Layouts with no TabLayout under this id are left untouched.
        if (tabs instanceof TabLayout) {
            TabLayout tabLayout = (TabLayout) tabs;
            // The old default colour stays for unselected titles. With default grey and a red
            // colour, unselected titles stay grey and the selected one turns red. Without colours
            // set, both states take the new colour.
            int normal = tabLayout.getTabTextColors() != null ? tabLayout.getTabTextColors().getDefaultColor() : color;
            tabLayout.setTabTextColors(normal, color);
        }
    }

    /**
     * The only view that reports here is the back button of the tabbed page.
     */
    @Override
    public void onClick(View v) {
        artistListener.back();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_library_artist);
    }

    @Override
    public int getStatusBarColor() {
        // The host may ask before onCreate has chosen the presenter.
        return presenter != null ? presenter.getStatusBarColor() : super.getStatusBarColor();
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

    /**
     * What a presenter may use of the fragment: itself, its child manager, going back, and the
     * toolbar colour.
     */
    public interface ArtistListener {
        ArtistFragment getFragment();

        FragmentManager getFragmentManager();

        void back();

        void setToolbarColor(int color);
    }
}
