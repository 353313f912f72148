/*
 * Presents the podcast library as two tabs, user podcasts and radio podcasts, each a
 * LibraryPodcastFragment in its own mode, shown in a ViewPager linked to a TabLayout. The pager
 * adapter is created once in the constructor with the given FragmentManager. onCreateView inflates
 * and wires the view only on its first call. A floating button opens the upload screen.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.fragment.LibraryPodcastFragment;
import com.mirolio.strom.mobile.app.crayonpedia.upload.UploadFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LibraryPodcastTabLayout extends BaseLibraryDetailPresenter{

    private ViewPagerPodcastAdapter viewPagerPodcastAdapter;

    public LibraryPodcastTabLayout(String accountId, int type, LibraryFragmentListener presenter, FragmentManager fragmentManager) {
        super(accountId, type, presenter);

        // Created here and not in onCreateView, so the same page fragments stay in place whenever
        // the cached view is returned.
        viewPagerPodcastAdapter = new ViewPagerPodcastAdapter(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls return the first view, whose pager and tabs are already wired.
        if (view != null) return view;

        view = inflater.inflate(R.layout.fragment_library_podcast_tab_layout, container, false);

        TabLayout tab = view.findViewById(R.id.tabPodcast);
        ViewPager viewPager = view.findViewById(R.id.viewPagerPodcast);

        FloatingActionButton btnFab = view.findViewById(R.id.fab);

        viewPager.setAdapter(viewPagerPodcastAdapter);
        // Tab labels come from the adapter's getPageTitle, so the tabs follow the order in which
        // pages were added.
        tab.setupWithViewPager(viewPager);


        btnFab.setOnClickListener( v ->{
            libraryFragmentListener.getBaseActivity().startFragment(UploadFragment.newInstance());
        });

        return view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addItem(ModelWithAction modelWithAction) {

    }

    @Override
    public void updateItem(ModelWithAction modelWithAction) {

    }

    /**
     * fragmentList and titles are parallel lists: addPage appends to both, so the same position
     * indexes a page and its title, with position 0 the user podcasts and position 1 the radio
     * podcasts.
     */
    private class ViewPagerPodcastAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragmentList;
        List<String> titles;

        private ViewPagerPodcastAdapter(FragmentManager fm) {
            super(fm);
            fragmentList = new ArrayList<>();
            titles = new ArrayList<>();

            addPage("User Podcast", LibraryPodcastFragment.newInstance(LibraryPodcastFragment.MODE_USER_PODCAST));
            addPage("Radio Podcast", LibraryPodcastFragment.newInstance(LibraryPodcastFragment.MODE_RADIO_PODCAST));
        }

        private void addPage(String title, BaseFragment frag){
            fragmentList.add(frag);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count is read from titles, which is correct because addPage keeps both lists the
            // same size.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
