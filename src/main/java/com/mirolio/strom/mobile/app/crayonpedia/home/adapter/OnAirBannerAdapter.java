/*
 * Drives a fragment pager whose page count is the size of mItems. Every page is a new
 * OnAirBannerFragment that receives nothing from the stored list, so the list only sets how many
 * pages exist.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.OnAirBannerFragment;

import java.util.ArrayList;
import java.util.List;

public class OnAirBannerAdapter extends FragmentStatePagerAdapter {

    List<Integer> mItems;

    public OnAirBannerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mItems = new ArrayList<>();

    }

    public OnAirBannerAdapter(FragmentManager fragmentManager, List<Integer> drawables){
        super(fragmentManager);
        // Keeps the caller's list itself, so later changes to that list change getCount() without
        // a notifyDataSetChanged() call.
        this.mItems = drawables;
    }

    public void add(Integer drawable){
        mItems.add(drawable);
        // Notifying makes the pager read getCount() again; without it the new page would not show.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return OnAirBannerFragment.newInstance();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
