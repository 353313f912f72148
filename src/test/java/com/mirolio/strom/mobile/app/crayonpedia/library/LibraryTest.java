/*
 * Robolectric tests for the library section, each built on the TestHost rule and the LibraryNav
 * steps. A test signs in, reaches the Library home tab, taps one entry and then checks the screen
 * text, the selected tab, the player queue or the fragment shown in fragmentContainer. Tests that
 * only need a list to load use openAndWait. Tests that must look at the home first call signIn and
 * open(host, null) themselves. Screen checks are substring matches on the text dump, some written
 * as "id: text" pairs.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own host.
     */
    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void libraryHomeOpensTheTabOfTheTappedEntry() {
        host.signIn();
        // A null entry skips the tap, which leaves the library home itself on screen for the two
        // checks below.
        LibraryNav.open(host, null);
        String home = host.device.text();
        assertTrue(home.contains("Offline Data"));
        assertTrue(home.contains("Private Doc"));
        host.device.tap("Album");
        LibraryNav.waitFor(host, "Langit Jingga");
        // Tapping an entry on the home must select its own tab, expected here at index 3 of
        // tab_layout, not only show its list.
        assertEquals(3, ((TabLayout) host.device.find("tab_layout")).getSelectedTabPosition());
    }

    @Test
    public void favouriteTracksArePagedAndPlay() {
        LibraryNav.openAndWait(host, "Music", "Kabar");
        // scrollDown swipes rv_library to its end twice with a settle after each, so a later page
        // has arrived before the song is tapped.
        LibraryNav.scrollDown(host, "rv_library");
        host.device.tap("Senja di Pantai");
        // The tapped row becomes the queue's current item at once, while playback is awaited
        // because the state changes later.
        assertEquals("music-track-1", SvaraQueueManager.getInstance().getCurrent().getId());
        host.device.await("the song playing", () -> AppSteps.playbackState(host.device) == PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void favouriteRadiosShowTheSubscribedOneOnTop() {
        host.signIn();
        LibraryNav.open(host, "Radio");
        // the radios followed for the radio pages come first: the older one lies further down
        host.device.scrollTo("Radio Irama");
        String screen = host.device.text();
        // The followed radio shows in the stay-tune line at the top but not again as a titled row
        // of the list.
        assertTrue(screen.contains("tvStayTuneLine1: Radio Nada"));
        assertFalse(screen.contains("tv_title: Radio Nada"));
        host.device.tap("Radio Irama");
        assertTrue(((BaseActivity) host.device.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof RadioProfileFragment);
    }

    @Test
    public void favouritePodcastsOfUsersAndRadiosPlay() {
        LibraryNav.openAndWait(host, "Podcast", "Cerita Ayu");
        host.device.tap("Cerita Ayu");
        // A user's podcast and a radio's podcast sit under separate tabs, and each tap makes a
        // different upload the current item.
        assertEquals("music-upload-1", SvaraQueueManager.getInstance().getCurrent().getId());
        host.device.tap("Radio Podcast");
        LibraryNav.waitFor(host, "Obrolan Pagi");
        host.device.tap("Obrolan Pagi");
        assertEquals("music-rc-1", SvaraQueueManager.getInstance().getCurrent().getId());
    }

    @Test
    public void favouriteSeriesAreListedApartFromPlaylists() {
        LibraryNav.openAndWait(host, "Series", "Seri Cerita");
        assertFalse(host.device.text().contains("Teman Jalan"));
    }

    @Test
    public void privateDocumentsSentToTheUserAreListed() {
        // This test has no assertion of its own: waitFor tries the await three times (i = 0, 1, 2)
        // and rethrows the third AssertionError if the file name never shows.
        LibraryNav.openAndWait(host, "Private Doc", "Lirik Senja.pdf");
    }
}
