/*
 * Backs a two-page series pager, with the content page at position 0 and the comment page at
 * position 1, both created up front for the series id. The array keeps references to the live
 * fragments, so description updates and destruction reach the pages actually shown.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.BaseCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesFragmentComment;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesFragmentContent;

public class SeriesViewPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment[] fragments;

    public SeriesViewPagerAdapter(String seriesId, FragmentManager fm,
                                  BaseCommentAdapter.CommentFragmentListener commentFragmentListener) {
        super(fm);
        fragments = new BaseFragment[2];
        fragments[0] = SeriesFragmentContent.newInstance(seriesId);
        fragments[1] = SeriesFragmentComment.newInstance(seriesId, commentFragmentListener);
    }

    public void setDescription(String description) {
        // The instanceof check is needed because slot 0 may be replaced by whatever fragment
        // instantiateItem returns.
        if (fragments[0] instanceof SeriesFragmentContent)
            ((SeriesFragmentContent) fragments[0]).setDescription(description);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds instead of the
        // one built in the constructor, so the array entry is replaced with that fragment.
        Object fragment = super.instantiateItem(container, position);
        fragments[position] = (BaseFragment) fragment;
        return fragment;
    }

    public void onDestroy() {
        for (int i = 0; i < fragments.length; i++) {
            // Calls each page's onDestroy directly, in position order.
            fragments[i].onDestroy();
        }
    }
}
