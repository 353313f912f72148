package com.mirolio.strom.mobile.app.crayonpedia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.VideoFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmMenu;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.ActionDialog;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.TtxFragment;
import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;
import com.mirolio.strom.mobile.app.crayonpedia.main.PreferenceActivity;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The jobs of the home screen, each through the app from the sign-in: its tabs, the curation page
 * and what its tiles, "more" buttons, ttx, account, video and carousel sections do, the subscribed
 * radios and the preference steps (the likes of a post: social.CommentTest#likesListOfAPost).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final TestHost host = new TestHost();

    // ---- the way around the home screen, shared with HomeRulesTest

    /**
     * Signs in as "demo" and opens the Home tab (the seeded curation page "page-home"), once all
     * its sections are in.
     */
    static MainActivity openHome(TestHost host) {
        host.signIn();
        TabLayout tabs = (TabLayout) host.device.find("viewpagertab");
        host.device.tap(tabs.getTabAt(1).view);
        host.device.await("the home sections", () -> page(host) != null
                && ((CurationAdapter) page(host).getAdapter()).getAll().stream().anyMatch(s -> "home-sec-taste".equals(s.getId())));
        return (MainActivity) host.device.current();
    }

    /** The curation page on screen. */
    static RecyclerView page(TestHost host) {
        return find(host.device.screen(), RecyclerView.class, v -> v.getAdapter() instanceof CurationAdapter);
    }

    /**
     * Scrolls the curation page on screen until the text shows (a second pass when rows went away
     * meanwhile); the view with that text.
     */
    static View scrollTo(TestHost host, String text) {
        RecyclerView page = page(host);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; host.device.find(text) == null && i < page.getAdapter().getItemCount(); i++) {
                // the row at the top of the page, where its title shows
                ((LinearLayoutManager) page.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                host.device.idle(50);
            }
        }
        View found = host.device.find(text);
        assertNotNull("no \"" + text + "\" on the page", found);
        return found;
    }

    /** Taps (or long-presses) the tile that shows this text, where a user would: its cover. */
    static void tapTile(TestHost host, String text, boolean longPress) {
        View tile = host.device.find(text);
        assertNotNull("no tile \"" + text + "\"", tile);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        View target = find(tile, View.class, v -> longPress ? v.isLongClickable() : v.isClickable());
        if (longPress) target.performLongClick();
        else target.performClick();
        host.device.settle();
    }

    /** The first shown view of that class in the tree that passes the test. */
    static <T extends View> T find(View v, Class<T> type, Predicate<T> test) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v) && test.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Scrolls a paged list to its end until no page comes any more (a "more" page of a section over
     * every song of the store: the seeds of all areas); the number of rows.
     */
    static int pageToTheEnd(TestHost host, RecyclerView list) {
        int rows;
        do {
            rows = list.getAdapter().getItemCount();
            list.scrollToPosition(rows - 1);
            host.device.settle();
        } while (list.getAdapter().getItemCount() > rows);
        return rows;
    }

    static List<String> ids(List<? extends PlayableModel> queue) {
        List<String> ids = new ArrayList<>();
        for (PlayableModel model : queue) ids.add(model.getId());
        return ids;
    }

    // ---- the jobs

    @Test
    public void tabsComeFromTheSavedMenusWithTheirIcons() {
        MainActivity activity = openHome(host);
        TabLayout tabs = (TabLayout) host.device.find("viewpagertab");
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", activity.getTitle().toString());
        // the icons were fetched from the backend (by the URL it serves them at) and kept before the tabs were built
        android.graphics.Bitmap icon = ((BitmapDrawable) tabs.getTabAt(1).getIcon()).getBitmap();
        String url = host.backend.host() + "api/files/menu-home.png";
        assertTrue(icon.sameAs(((BitmapDrawable) RealmMenu.getImageMenu(activity, url)).getBitmap()));
        assertFalse(icon.sameAs(((BitmapDrawable) activity.getDrawable(R.drawable.ic_home)).getBitmap()));
        assertEquals(255, tabs.getTabAt(1).getIcon().getAlpha());
        assertEquals(102, tabs.getTabAt(0).getIcon().getAlpha());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp") // a phone's height: room for the page below the subscribed radios
    public void curationPageShowsItsSectionsInOrderEachInItsViewType() {
        openHome(host);
        String[] titles = {"Radio Stations", "New Songs", "Genres", "People to Follow", "Videos", "Highlights", "Your Taste"};
        String[] adapters = {"RectangleAdapter", "FlatSquareAdapter", "CardBgColAdapter", "Grid1Adapter",
                "CurationVideoAdapter", "CarouselAdapter", "FlatCircleAdapter"};
        for (int i = 0; i < titles.length; i++) {
            View row = (View) scrollTo(host, titles[i]).getParent().getParent();
            assertEquals(adapters[i], find(row, RecyclerView.class, v -> true).getAdapter().getClass().getSimpleName());
        }
        // in the seeded order; the empty section ("Coming Soon") is left out and the banner ad row,
        // which loads no ad, went once it was shown
        CurationAdapter sections = (CurationAdapter) page(host).getAdapter();
        assertEquals(titles.length, sections.getItemCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], sections.get(i).getName());
    }

    @Test
    public void tappingATilePlaysItsSectionAndLongPressOpensItsOptions() {
        MainActivity activity = openHome(host);
        scrollTo(host, "Song 2");
        tapTile(host, "Song 2", false);
        assertEquals("home-music-2", activity.getPlaying().getId());
        // the rest of the section comes next
        assertEquals("home-music-3", activity.getQueue().get(0).getId());
        assertEquals(8, activity.getQueue().size());
        tapTile(host, "Song 1", true);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ActionDialog));
        // a radio tile opens its radio
        host.device.back();
        scrollTo(host, "Radio Kota");
        tapTile(host, "Radio Kota", false);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof RadioProfileFragment);
    }

    @Test
    public void moreOpensThePagedFullList() {
        openHome(host);
        View row = scrollTo(host, "New Songs");
        host.device.tap(find((View) row.getParent(), View.class, v -> v.getId() == R.id.btnMore));
        assertEquals("NEW SONGS", host.device.current().getTitle().toString());
        RecyclerView list = find(host.device.screen(), RecyclerView.class, v -> v.getAdapter() != null && v.isShown());
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals(host.backend.store().all("musics").size(), pageToTheEnd(host, list));
    }

    @Test
    public void aRadioOnTheMorePageOpensItsProfile() {
        MainActivity activity = openHome(host);
        View row = scrollTo(host, "Radio Stations");
        host.device.tap(find((View) row.getParent(), View.class, v -> v.getId() == R.id.btnMore));
        host.device.scrollTo("Radio Kota");
        tapTile(host, "Radio Kota", false);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof RadioProfileFragment);
        assertEquals("Radio Kota", ((android.widget.TextView) host.device.find("tv_radio_name")).getText().toString());
    }

    @Test
    public void aMorePageMadeAnewShowsItsSectionAgain() {
        openHome(host);
        View row = scrollTo(host, "Radio Stations");
        host.device.tap(find((View) row.getParent(), View.class, v -> v.getId() == R.id.btnMore));
        host.device.recreate();
        host.device.await("the section's radios", () -> host.device.find("Radio Kota") != null);
        assertEquals("RADIO STATIONS", host.device.current().getTitle().toString());
    }

    @Test
    public void aTtxTileOpensItsPage() {
        MainActivity activity = openHome(host);
        scrollTo(host, "Jazz");
        tapTile(host, "Jazz", false);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TtxFragment);
        assertEquals("Jazz", activity.getTitle().toString());
        assertNotNull(host.device.find("Jazz Songs"));
        assertNotNull(host.device.find("Song 3"));
        assertNull(host.device.find("Song 4"));
    }

    @Test
    public void anAccountTileFollowsAndUnfollows() {
        openHome(host);
        scrollTo(host, "radioadmin");
        tapTile(host, "radioadmin", false);
        host.device.tap("Follow");
        assertTrue(host.backend.store().related("follow", "acc-demo", "acc-radio"));
        // demo follows ayu already: her tile offers to unfollow
        tapTile(host, "ayu", false);
        host.device.tap("Unfollow");
        assertFalse(host.backend.store().related("follow", "acc-demo", "acc-ayu"));
    }

    @Test
    public void aVideoTileOpensTheVideoPlayer() {
        MainActivity activity = openHome(host);
        scrollTo(host, "Live at the Park");
        tapTile(host, "Live at the Park", false);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.queueContainer) instanceof VideoFragment);
        assertEquals("01:35", ((android.widget.TextView) host.device.find("tvDuration")).getText().toString());
    }

    @Test
    public void theCarouselPagesThroughItsSectionAndPlaysFromThePage() {
        MainActivity activity = openHome(host);
        View title = scrollTo(host, "Highlights");
        ViewPager pages = find((View) title.getParent().getParent(), ViewPager.class, v -> true);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1, false);
        host.device.settle();
        host.device.tap(pages.getChildAt(1));
        assertEquals("home-music-5", activity.getPlaying().getId());
        assertEquals(List.of("home-music-6"), ids(activity.getQueue()));
    }

    @Test
    public void theSubscribedRadiosShowAboveTheSections() {
        openHome(host);
        assertNotNull(host.device.find("Stay Tuned"));
        assertNotNull(host.device.find("Suara Pagi"));
        assertNotNull(host.device.find("98.7 FM"));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void radiosWithNoCoverShowThePlaceholderAndTheRadioAndSongRowsShowTiles() {
        openHome(host);
        // the seeded radios come with no images
        View subscribed = host.device.find("Suara Pagi");
        while (!(subscribed.getParent() instanceof RecyclerView)) subscribed = (View) subscribed.getParent();
        assertNotNull(((ImageView) subscribed.findViewById(R.id.img_cover_art)).getDrawable());
        for (String section : new String[]{"Radio Stations", "New Songs"}) {
            View title = scrollTo(host, section);
            RecyclerView row = find((View) title.getParent().getParent(), RecyclerView.class, v -> true);
            // the first tile and the next side by side, the next well within the row, each with its cover
            assertTrue(section, row.getChildAt(1).getLeft() < row.getWidth() * 3 / 4);
            for (int i = 0; i < 2; i++) assertNotNull(((ImageView) row.getChildAt(i).findViewById(R.id.img_cover)).getDrawable());
        }
    }

    @Test
    public void thePreferenceStepsSaveTheChoices() {
        openHome(host);
        View title = scrollTo(host, "Your Taste");
        host.device.tap(find((View) title.getParent(), View.class, v -> v.getId() == R.id.btnAction));
        assertTrue(host.device.current() instanceof PreferenceActivity);
        assertEquals("Pick your favourite radios", ((android.widget.TextView) host.device.find("tv_title")).getText().toString());
        host.device.tap("Radio Kota");
        assertTrue(host.backend.store().related("preference", "acc-demo", "radio/home-radio-1"));
        host.device.tap("Next");
        // the category tree: a group per category with children ("All" of it first), the rest in "Other"
        assertNotNull(host.device.find("All"));
        assertNotNull(host.device.find("Other"));
        host.device.tap("Bebop");
        assertTrue(host.backend.store().related("preference", "acc-demo", "ttx/home-ttx-bebop"));
        host.device.tap("Next");
        assertEquals("PREFERENCE", ((android.widget.TextView) host.device.find("tv_title")).getText().toString());
        host.device.scrollTo("Rock");
        tapTile(host, "Rock", false);
        assertTrue(host.backend.store().related("preference", "acc-demo", "ttx/home-ttx-rock"));
        tapTile(host, "Rock", false);
        assertFalse(host.backend.store().related("preference", "acc-demo", "ttx/home-ttx-rock"));
        host.device.tap("Done");
        assertTrue(host.device.current() instanceof MainActivity);
        // the drawer's entry opens the same steps
        host.device.tap("Preference");
        assertTrue(host.device.current() instanceof PreferenceActivity);
    }
}
