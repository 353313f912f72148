package com.mirolio.strom.mobile.app.crayonpedia.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.HomeViewPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Rule
    public final TestHost host = new TestHost();

    /** Signs in, opens the Library home tab and taps one of its entries. */
    private void openLibrary(String entry) {
        host.signIn();
        host.device.await("the home tabs", () -> host.device.find("view_pager") != null);
        TabLayout tabs = (TabLayout) host.device.find("viewpagertab");
        HomeViewPagerAdapter menus = (HomeViewPagerAdapter) ((ViewPager2) host.device.find("view_pager")).getAdapter();
        for (int i = 0; i < menus.getItemCount(); i++) {
            if ("Library".equals(menus.getPageTitle(i))) host.device.tap(tabs.getTabAt(i).view);
        }
        host.device.tap(entry);
    }

    /** Swipes the list with this id name to its end. */
    private void scrollDown(String id) {
        ((RecyclerView) host.device.find(id)).scrollBy(0, 100_000);
        host.device.settle();
    }

    @Test
    public void favouriteTracksArePagedAndPlay() {
        openLibrary("Music");
        host.device.await("the first page", () -> host.device.text().contains("Kabar"));
        scrollDown("rv_library");
        scrollDown("rv_library");
        assertTrue(host.device.text().contains("Senja di Pantai"));
        host.device.tap("Senja di Pantai");
        assertEquals("music-track-1", SvaraQueueManager.getInstance().getCurrent().getId());
    }
}
