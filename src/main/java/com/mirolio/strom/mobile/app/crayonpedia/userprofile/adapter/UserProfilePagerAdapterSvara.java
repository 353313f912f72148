/*
 * Supplies the tabs of a user profile to a ViewPager2. An ordered list of titled items is built
 * once in the constructor, and createFragment maps the title at a position to a new fragment for
 * the user. The Document tab is included only when the app contents report documents, so there are
 * six or seven tabs and Program sits at index 5 or 6. getPageTitle and getItemCount read the same
 * list, so titles, count and fragments stay in step.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.social.SocialFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.UserTabItem;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserDocumentFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserPlaylistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserUploadFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class UserProfilePagerAdapterSvara extends FragmentStateAdapter {

    private List<UserTabItem> userTabItems;
    private String userId;

    public UserProfilePagerAdapterSvara(@NonNull Fragment fragment, String userId) {
        super(fragment);
        this.userId = userId;
        // Must run in the constructor, before the pager asks getItemCount, which reads the list.
        initTabItem();
    }

    private void initTabItem() {
        userTabItems = new ArrayList<>();
        // The order of the adds is the tab order, and each title must match a case in
        // newTabFragment.
        userTabItems.add(new UserTabItem("Timeline", SocialFragment.newInstance(userId, false)));
        userTabItems.add(new UserTabItem("Podcast", UserUploadFragment.newInstance(userId)));
        // Series, Playlist and Program all use UserPlaylistFragment: Series passes 1, Program
        // passes 2 and Playlist passes no extra argument.
        userTabItems.add(new UserTabItem("Series", UserPlaylistFragment.newInstance(userId, 1)));
        userTabItems.add(new UserTabItem("Playlist", UserPlaylistFragment.newInstance(userId)));
        userTabItems.add(new UserTabItem("Video", UserVideoFragment.newInstance(userId)));

        // Checked only once here, so a later change in app contents does not add or remove the tab
        // for this adapter.
        if (AuthenticationUtils.getAppContents().isDocument()) {
            userTabItems.add(new UserTabItem("Document", UserDocumentFragment.newInstance(userId)));
        }
        userTabItems.add(new UserTabItem("Program", UserPlaylistFragment.newInstance(userId, 2)));
    }

    /**
     * The position must lie within 0 to getItemCount() - 1; otherwise the list lookup throws
     * IndexOutOfBoundsException.
     */
    public CharSequence getPageTitle(int position) {
        return userTabItems.get(position).getTitle();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Builds a new fragment for the tab at this position each time the pager asks for one.
        return newTabFragment(String.valueOf(userTabItems.get(position).getTitle()));
    }

    private Fragment newTabFragment(String title) {
        // A switch on String compares with equals, so titles must match exactly, including case;
        // for example, "document" would fall to default and throw.
        switch (title) {
            case "Timeline": return SocialFragment.newInstance(userId, false);
            case "Podcast": return UserUploadFragment.newInstance(userId);
            case "Series": return UserPlaylistFragment.newInstance(userId, 1);
            case "Playlist": return UserPlaylistFragment.newInstance(userId);
            case "Video": return UserVideoFragment.newInstance(userId);
            case "Document": return UserDocumentFragment.newInstance(userId);
            case "Program": return UserPlaylistFragment.newInstance(userId, 2);
            default: throw new IllegalArgumentException("Unknown tab: " + title);
        }
    }

    @Override
    public int getItemCount() {
        // 6 without the Document tab, 7 with it.
        return userTabItems.size();
    }
}
