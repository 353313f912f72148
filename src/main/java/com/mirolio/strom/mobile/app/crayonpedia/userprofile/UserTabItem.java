package com.mirolio.strom.mobile.app.crayonpedia.userprofile;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;

/**
 * One tab of a user profile: its title and the fragment it shows.
 */
public class UserTabItem {

    private String mTitle;
    private BaseFragment mBaseFragment;

    /**
     * The fragment is held as passed; the tab shows this very instance.
     */
    public UserTabItem(String title, BaseFragment baseFragment) {
        mTitle = title;
        mBaseFragment = baseFragment;
    }

    public String getTitle() {
        return mTitle;
    }

    public BaseFragment getBaseFragment() {
        return mBaseFragment;
    }
}
