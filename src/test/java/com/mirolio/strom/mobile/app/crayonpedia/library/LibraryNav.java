package com.mirolio.strom.mobile.app.crayonpedia.library;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.HomeViewPagerAdapter;

/**
 * The steps the library tests share: reaching the library as a user does and swiping a list.
 */
public final class LibraryNav {

    private LibraryNav() {
    }

    /** Opens the Library home tab of the signed-in user and taps one of its entries (if any). */
    public static void open(TestHost host, String entry) {
        // Waits until the pager exists, because the casts and getAdapter() on the next two lines
        // need a found view.
        host.device.await("the home tabs", () -> host.device.find("view_pager") != null);
        TabLayout tabs = (TabLayout) host.device.find("viewpagertab");
        HomeViewPagerAdapter menus = (HomeViewPagerAdapter) ((ViewPager2) host.device.find("view_pager")).getAdapter();
        // Taps every tab titled "Library". If no title matches, no tab is tapped and the entry tap
        // below still runs.
        for (int i = 0; i < menus.getItemCount(); i++) {
            if ("Library".equals(menus.getPageTitle(i))) host.device.tap(tabs.getTabAt(i).view);
        }
        if (entry != null) host.device.tap(entry);
    }

    /** Signs in as "demo", opens the Library and taps an entry, then waits for a text. */
    public static void openAndWait(TestHost host, String entry, String text) {
        host.signIn();
        open(host, entry);
        waitFor(host, text);
    }

    /** Waits for a text on screen, longer than one await when the machine is slow. */
    public static void waitFor(TestHost host, String text) {
        // Tries at most three awaits (i = 0, 1, 2). Only the third failure is rethrown; the first
        // two are swallowed.
        for (int i = 0; ; i++) {
            try {
                host.device.await(text, () -> host.device.text().contains(text));
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }




    /** Swipes the list with this id name to its end, twice, so a page that arrives is shown. */
    public static void scrollDown(TestHost host, String id) {
        // Scrolling 100,000 px goes past any list end. The second pass reaches the rows of a page
        // that loaded after the first.
        for (int i = 0; i < 2; i++) {
            ((RecyclerView) host.device.find(id)).scrollBy(0, 100_000);
            host.device.settle();
        }
    }
}
