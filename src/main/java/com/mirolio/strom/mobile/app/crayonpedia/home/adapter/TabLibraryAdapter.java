/*
 * Feeds a ViewPager2 with eight fixed library tabs, all built in the constructor. Each
 * addFragmentItem call appends to three parallel lists, so index i in fragmentList, typeList and
 * titleList always describes tab i. createFragment reads the type from typeList and builds a new
 * LibraryDetailFragment. The tab count comes from the size of fragmentList, and getTabTitle reads
 * titleList.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.LibraryItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.fragment.LibraryDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class TabLibraryAdapter extends FragmentStateAdapter {
    private Context context;
    private List<BaseFragment> fragmentList;
    private List<String> titleList;
    /**
     * typeList is created where it is declared. The other two lists are created in the constructor
     * before the first addFragmentItem call, and that call needs all three to exist.
     */
    private List<Integer> typeList = new ArrayList<>();
    private String sourceContentId;
    public TabLibraryAdapter(Fragment fragment, Context context, String mSourceContentId) {
        super(fragment);
        this.context = context;
        this.sourceContentId = mSourceContentId;

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        // The third argument is passed to LibraryDetailFragment.newInstance for each tab. Tab
        // position differs from that value; for example, tab 0 uses TYPE_PLAYLIST (5) and tab 7
        // uses TYPE_PRIVATE_DOC (9).
        addFragmentItem(mSourceContentId, R.string.fragment_library_playlist, LibraryItemAdapter.TYPE_PLAYLIST);
        addFragmentItem(mSourceContentId, R.string.fragment_library_music, LibraryItemAdapter.TYPE_MUSIC);
        addFragmentItem(mSourceContentId, R.string.fragment_library_artist, LibraryItemAdapter.TYPE_ARTIST);
        addFragmentItem(mSourceContentId, R.string.fragment_library_album, LibraryItemAdapter.TYPE_ALBUM);
        addFragmentItem(mSourceContentId, R.string.fragment_library_radio, LibraryItemAdapter.TYPE_RADIO);
        addFragmentItem(mSourceContentId, R.string.fragment_library_podcast, LibraryItemAdapter.TYPE_PODCAST);
        addFragmentItem(mSourceContentId, R.string.fragment_library_series, LibraryItemAdapter.TYPE_SERIES);
        addFragmentItem(mSourceContentId, R.string.fragment_library_private_doc, LibraryItemAdapter.TYPE_PRIVATE_DOC);
    }

    /**
     * The second argument is a string resource id turned into the tab title. The third is the type
     * value. Both are stored at the same index as the fragment.
     */
    private void addFragmentItem(String mSourceContentId, int fragment_library_private_doc, int privateDoc) {
        fragmentList.add(LibraryDetailFragment.newInstance(mSourceContentId, privateDoc));
        typeList.add(privateDoc);
        // context.getString needs context, which the constructor sets before any tab is added.
        titleList.add(context.getString(fragment_library_private_doc));
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns a new instance on each call, with the value registered for this tab.
        return LibraryDetailFragment.newInstance(sourceContentId, typeList.get(position));
    }

    @Override
    public int getItemCount() {
        // Always 8 here, because the constructor adds exactly eight tabs.
        return fragmentList.size();
    }

    public String getTabTitle(int pos) {
        // pos must be from 0 to 7; any other value makes List.get throw IndexOutOfBoundsException.
        return titleList.get(pos);
    }
}
