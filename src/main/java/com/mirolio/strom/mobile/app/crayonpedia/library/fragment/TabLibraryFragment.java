/*
 * Hosts the library as swipeable tabs: a ViewPager2 filled by TabLibraryAdapter for the account,
 * with a TabLayout whose titles come from that adapter. The library type given to newInstance is
 * kept in the arguments and restored in onCreate. Once the tabs exist, that type decides which tab
 * opens first. The screen title comes from a string resource and can also be reached statically.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.TabLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.LibraryItemAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Objects;

public class TabLibraryFragment extends BaseFragment {

    private static final String EXTRA_ACCOUNT_ID = "accountId";
    private static final String EXTRA_TYPE = "type";
    int type;
    String accountId;
    TabLayout tabLayout;
    ViewPager2 viewPager;
    private TabLibraryAdapter pagerAdapter;


    public static TabLibraryFragment newInstance(String accountId, int libraryType) {
        TabLibraryFragment fragment = new TabLibraryFragment();
        fragment.type = libraryType;
        fragment.accountId = accountId;
        Bundle args = new Bundle();
        args.putString(EXTRA_ACCOUNT_ID, accountId);
        args.putInt(EXTRA_TYPE, libraryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The bundle values overwrite the fields from newInstance and restore them after
        // recreation; without arguments, the fields keep their current values.
        if (args != null) {
            accountId = args.getString(EXTRA_ACCOUNT_ID);
            type = args.getInt(EXTRA_TYPE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.tab_library_fragment, viewGroup, false);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        // requireNonNull throws at once if the fragment has no context, rather than passing null
        // to the adapter.
        pagerAdapter = new TabLibraryAdapter(this, Objects.requireNonNull(getContext()), accountId);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNestedScrollingEnabled(true);
        // When attach runs, the mediator creates one tab per adapter page and names each one with
        // getTabTitle for its position.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(pagerAdapter.getTabTitle(position))
        ).attach();

        // Runs after attach because the tabs only exist from then on; before that, getTabAt would
        // return null. For TYPE_ARTIST, both lines use index 2, which is the third page and its
        // tab.
        viewPager.setCurrentItem(selectTabIndex());
        tabLayout.selectTab(tabLayout.getTabAt(selectTabIndex()));
        return view;
    }

    // Maps the library type to the position of its tab.
    private int selectTabIndex(){
        switch (type){
            case LibraryItemAdapter.TYPE_MUSIC: return 1;
            case LibraryItemAdapter.TYPE_ARTIST: return 2;
            case LibraryItemAdapter.TYPE_ALBUM: return 3;
            case LibraryItemAdapter.TYPE_RADIO: return 4;
            case LibraryItemAdapter.TYPE_PODCAST: return 5;
            case LibraryItemAdapter.TYPE_SERIES: return 6;
            case LibraryItemAdapter.TYPE_PRIVATE_DOC: return 7;
            // Types with no case here, such as TYPE_PLAYLIST and TYPE_PROGRAM, open the first tab.
            default: return 0;
        }
    }

    @Override
    public boolean useToolbarShadow() {
        return false;
    }

    /**
     * Static so callers can get the screen title from a context without an instance;
     * getFragmentTitle returns the same string.
     */
    public static String getTitle(Context context) {
        return context.getString(R.string.fragment_library_title);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return getTitle(context);
    }

    @Override
    public void deleteSelected(int position) {}

    @Override
    public void CallCallbackFinishLoadRemove() {}

}
