/*
 * Supplies a ViewPager with three fixed pages for one artist: top tracks, albums and similar
 * artists, each built with the same artist id. mFragments is filled in the constructor and
 * overwritten in instantiateItem with the fragment the FragmentManager actually returns. Page
 * titles and playTracks therefore reach the attached instances rather than only the ones created
 * here.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.SimilarArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.TopTracksFragment;

public class ArtistPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment[] mFragments = new BaseFragment[3];
    private Context mContext;

    public ArtistPagerAdapter(FragmentManager manager, Context context, String artistId) {
        super(manager);
        mFragments[0] = TopTracksFragment.newInstance(artistId);
        mFragments[1] = AlbumFragment.newInstance(artistId);
        mFragments[2] = SimilarArtistFragment.newInstance(artistId);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached in the manager.
        return mFragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            // A fragment the manager restored replaces the fresh instance in this slot.
            mFragments[position] = (BaseFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments[position].getFragmentTitle(mContext);
    }

    public void playTracks() {
        // Acts only when slot 0 holds a TopTracksFragment, which the constructor always puts
        // there; otherwise nothing happens.
        if (mFragments.length > 0) {
            if (mFragments[0] instanceof TopTracksFragment) {
                ((TopTracksFragment) mFragments[0]).playTracks();
            }
        }
    }
}
