/*
 * Actions a series screen gives its child fragments: like, dislike or delete the series, and reach
 * its pager adapter and hosting activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series;

import androidx.fragment.app.FragmentPagerAdapter;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;

public interface SeriesFragmentListener {
    void toggleLike();

    void toggleDislike();

    void deleteSeries();

    FragmentPagerAdapter getPagerAdapter();

    BaseActivity getBaseActivity();
}
