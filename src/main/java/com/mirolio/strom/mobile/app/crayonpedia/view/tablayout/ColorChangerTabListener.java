package com.mirolio.strom.mobile.app.crayonpedia.view.tablayout;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;

/**
 * Ties a TabLayout to its ViewPager (which must already have its adapter), so tabs and pages
 * follow each other, and writes the selected tab's title in a colour that can change later, e.g.
 * to the colour of a loaded cover.
 */
public class ColorChangerTabListener {

    private final Context context;
    private final TabLayout tabLayout;

    public ColorChangerTabListener(Context context, int color, ViewPager viewPager, TabLayout tabLayout) {
        this.context = context;
        this.tabLayout = tabLayout;
        // Tabs are built from the adapter's page titles, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
        setColor(color);
    }

    /**
     * Unselected titles keep the theme's text colour.
     */
    public void setColor(int color) {
        // The first argument colours unselected tabs and the second colours only the selected tab.
        tabLayout.setTabTextColors(ThemeHelper.getColorAttr(context, R.attr.colorText1), color);
    }
}
