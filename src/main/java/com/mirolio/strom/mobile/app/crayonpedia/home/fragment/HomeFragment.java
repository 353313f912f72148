/*
 * Shows a tab-per-menu pager built from the menu list that SettingUtil holds. setupPager reads
 * that list, toggles the host activity's empty state and creates the adapter, and onCreateView
 * then inflates the layout, binds the ViewPager2 to that adapter and links the TabLayout to it.
 * Tab icons are dimmed until their tab is selected. Each selection pushes the selected tab's page
 * title to the activity title. The tab selected at start comes from the home tab position stored
 * in settings.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Menu;
import com.mirolio.strom.mobile.app.crayonpedia.helper.viewPager2.ReduceScrollSensitivity;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.HomeViewPagerAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.setting.SettingUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public class HomeFragment extends BaseFragment {
    TabLayout viewPagerTab;
    /**
     * Created by setupPager; it stays null if setupPager returned early for lack of a context.
     */
    HomeViewPagerAdapter homeViewPagerAdapter;
    private ViewPager2 mViewPager;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setupPager();
        // setupPager runs before inflation so that homeViewPagerAdapter already exists when it is
        // handed to the pager below.
        View rootView = inflater.inflate(R.layout.fragment_home_test, container, false);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(homeViewPagerAdapter);
        viewPagerTab = rootView.findViewById(R.id.viewpagertab);
        // ViewPager2 keeps up to four pages on each side of the current one alive instead of
        // rebuilding them on every swipe.
        mViewPager.setOffscreenPageLimit(4);
        ReduceScrollSensitivity.reduce(mViewPager);
        // Runs last because the mediator and listener need both viewPagerTab and mViewPager
        // assigned.
        setupTabLayout();

        return rootView;
    }

    private void setupTabLayout() {

        // Without a context there is no stored position to read, so the tabs are not linked at
        // all.
        if (getContext() == null)
            return;
        setupTabLayout(SettingUtil.getHomeTabPosition(getContext()));
    }

    public void setupTabLayout(final int selectedPosition){



        // The mediator calls this once per page when attached, so every tab starts with a dimmed
        // icon, and initTitle re-reads the currently selected tab each time.
        new TabLayoutMediator(viewPagerTab, mViewPager, (tab, position) -> {
            tab.setIcon(homeViewPagerAdapter.getMenuIcon(position).getDrawable(getContext()));
            tab.getIcon().setAlpha(102); // 40% opacity
            initTitle();
        }).attach();

        // Reselecting a tab restores full opacity and re-sends the title, just as a first
        // selection does.
        viewPagerTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setAlpha(255); // fully opaque
                initTitle();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setAlpha(102); // 40% opacity
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                tab.getIcon().setAlpha(255); // fully opaque
                initTitle();
            }
        });

        // The pager moves first and the tab is then selected explicitly; getTabAt returns null
        // when the stored position has no tab, and the select step is then skipped.
        mViewPager.setCurrentItem(selectedPosition);
        TabLayout.Tab selectedTab = viewPagerTab.getTabAt(selectedPosition);
        if (selectedTab != null) selectedTab.select();
    }
    private void setupPager() {
        if (getContext() == null) {
            return;
        }
        // An empty list shows the activity's empty state with its button, but the adapter is still
        // built with zero pages.
        List<Menu> menus = SettingUtil.getMenu(getContext());
        if (menus.size()>0) getBaseActivity().hideEmptyStateWithButton();
        else getBaseActivity().showEmptyStateWithButton();
        homeViewPagerAdapter = new HomeViewPagerAdapter(this,menus);
    }

    public  void initTitle(){
        try{
            // getSelectedTabPosition is -1 when no tab is selected; any exception from the adapter
            // or a null field is only printed, and the title stays as it was.
            setActivityTitle(homeViewPagerAdapter.getPageTitle(viewPagerTab.getSelectedTabPosition()));
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        try{
            // Uses the pager's current item rather than the tab, and yields an empty title while
            // the adapter or pager is not yet set up.
            return homeViewPagerAdapter.getPageTitle(mViewPager.getCurrentItem());
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public boolean useToolbarShadow() {
        return false;
    }

    @Override
    public boolean isDrawerRequired() {
        return true;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void onPlayerChange() {

    }
}
