/*
 * Tests the artist screens through the TestHost rule: the one-page layout with top tracks, albums,
 * similar artists and their "more" lists, following, the source that a played track records, a
 * landscape layout that hides "more" buttons when nothing is left, the tabbed layout, and a
 * manager's renames. Screens are driven by shown text or view ids, and results are read from the
 * player queue or the backend store. The class qualifiers give a portrait phone screen, and two
 * tests override them with a landscape size.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryNav;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ArtistTest {

    @Rule
    public final TestHost host = new TestHost();

    private void openArtist(String name, String shown) {
        // Opens the artist from the library's Artist list, then waits for a text only its page
        // shows, so callers act once the page has loaded.
        LibraryNav.openAndWait(host, "Artist", name);
        host.device.tap(name);
        LibraryNav.waitFor(host, shown);
    }

    private boolean favoured() {
        // True while the demo account has a favorite-artists relation to the first artist; a
        // follow on the page shows up in the backend this way.
        return host.backend.store().related("favorite-artists", "acc-demo", "music-artist-1");
    }

    /** Opens Hadi Swing's page, then its similar artists; the app is made anew and the user goes back. */
    private void backToHadiSwingMadeAnewUnderItsSimilarArtists() {
        openArtist("Hadi Swing", "Blue Monday");
        // The similar-artists list is on top when the app is recreated, so the artist page below
        // it is built anew only when back returns to it.
        host.device.tap("moreArtist");
        host.device.recreate();
        host.device.back();
    }

    /** Signs in as the music manager rina and opens the editor of the artist Nada Senja. */
    private void openArtistEditorAsManager() {
        host.signIn("rina", "rina123");
        LibraryNav.open(host, "Artist");
        LibraryNav.waitFor(host, "Nada Senja");
        host.device.tap("Nada Senja");
        // The edit button shows only for a manager, so it is awaited before the tap.
        host.device.await("the artist page", () -> host.device.find("btn_edit") != null);
        host.device.tap("btn_edit");
    }

    @Test
    public void artistPageShowsTopTracksAlbumsAndSimilarArtistsAndFollows() {
        openArtist("Nada Senja", "Bayu Laut");
        LibraryNav.waitFor(host, "Kota Tua");
        // each list has more than it shows
        assertNotNull(host.device.find("moreTrack"));
        assertNotNull(host.device.find("moreAlbum"));
        assertNotNull(host.device.find("moreArtist"));
        // The demo account is not a manager, so the page has no edit button.
        assertNull(host.device.find("btn_edit"));
        host.device.tap("btn_follow");
        // The artist starts out followed: the first tap unfollows and the second follows again,
        // each awaited before the next tap.
        host.device.await("the unfollow", () -> !favoured());
        host.device.tap("btn_follow");
        host.device.await("the follow", this::favoured);
        host.device.tap("Jalan Pulang");
        assertEquals("music-track-2", SvaraQueueManager.getInstance().getCurrent().getId());
    }

    @Test
    public void moreListsPageThroughAllTracksAlbumsAndSimilarArtists() {
        openArtist("Nada Senja", "Bayu Laut");
        host.device.tap("moreTrack");
        LibraryNav.waitFor(host, "Senja di Pantai");
        LibraryNav.scrollDown(host, "rv_content");
        LibraryNav.waitFor(host, "Akhir Pekan");
        host.device.back();
        host.device.tap("moreAlbum");
        LibraryNav.waitFor(host, "Cahaya");
        host.device.back();
        host.device.tap("moreArtist");
        LibraryNav.waitFor(host, "Gita Malam");
    }

    @Test
    public void aTopTrackPlaysAsFromTheArtistOnThePageAndInTheMoreList() {
        openArtist("Nada Senja", "Bayu Laut");
        host.device.tap("Senja di Pantai");
        // The track is checked on the page first, then again from the more list together with its
        // source id.
        assertEquals("Artist", SvaraQueueManager.getInstance().getCurrent().getSourceContentType());
        host.device.tap("moreTrack");
        LibraryNav.waitFor(host, "Jalan Pulang");
        host.device.tap("Jalan Pulang");
        assertEquals("music-track-2", SvaraQueueManager.getInstance().getCurrent().getId());
        assertEquals("Artist", SvaraQueueManager.getInstance().getCurrent().getSourceContentType());
        assertEquals("music-artist-1", SvaraQueueManager.getInstance().getCurrent().getSourceContentId());
    }

    @Test
    public void artistPageUnderAnotherScreenIsMadeAnewAndShownOnBack() {
        backToHadiSwingMadeAnewUnderItsSimilarArtists();
        LibraryNav.waitFor(host, "Blue Monday");
        // This artist has too few tracks for a "more" list, so the page rebuilt on back must still
        // hide the button.
        assertNull(host.device.find("moreTrack"));
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void landscapePageHidesMoreButtonsWhenThereIsNoMore() {
        openArtist("Hadi Swing", "Blue Monday");
        LibraryNav.waitFor(host, "Blue Note Jakarta");
        assertNull(host.device.find("moreTrack"));
        assertNull(host.device.find("moreAlbum"));
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void landscapePageUnderAnotherScreenIsMadeAnewAndHidesMoreButtonsOnBack() {
        backToHadiSwingMadeAnewUnderItsSimilarArtists();
        LibraryNav.waitFor(host, "Blue Note Jakarta");
        assertNull(host.device.find("moreTrack"));
        assertNull(host.device.find("moreAlbum"));
    }

    @Test
    public void tabbedPageShowsTopTracksAlbumsAndSimilarArtistsInTabs() {
        // pageArtist is a static field, so it carries over to later tests; the finally block sets
        // the one-page layout back whatever the outcome.
        ArtistFragment.pageArtist = ArtistFragment.PAGE_TABS;
        try {
            openArtist("Nada Senja", "Senja di Pantai");
            // The cover's play button starts the artist's first top track.
            host.device.tap("btn_play_cover");
            assertEquals("music-track-1", SvaraQueueManager.getInstance().getCurrent().getId());
            host.device.tap("Albums");
            LibraryNav.waitFor(host, "Kota Tua");
            host.device.tap("Similar Artists");
            LibraryNav.waitFor(host, "Bayu Laut");
        } finally {
            ArtistFragment.pageArtist = ArtistFragment.PAGE_ONE_PAGE;
        }
    }

    @Test
    public void managerRenamesArtist() {
        openArtistEditorAsManager();
        host.device.type("et_name", "Nada Senja Baru");
        host.device.tap("SAVE");
        host.device.await("the rename", () -> "Nada Senja Baru".equals(host.backend.store().get("artists", "music-artist-1").get("name").getAsString()));
        // the tracks show the new name too
        assertEquals("Nada Senja Baru", host.backend.store().get("musics", "music-track-1").getAsJsonArray("artists").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void managerRenamesArtistOnAnEditScreenMadeAnew() {
        openArtistEditorAsManager();
        // Here the recreate comes before typing, so the rebuilt editor must still know which
        // artist it edits.
        host.device.recreate();
        host.device.type("et_name", "Nada Senja Baru");
        host.device.tap("SAVE");
        host.device.await("the rename", () -> "Nada Senja Baru".equals(host.backend.store().get("artists", "music-artist-1").get("name").getAsString()));
    }
}
