/*
 * Drives the album screens through the device and backend of the TestHost rule, and checks each
 * result both on screen and in the backend store. It covers following and unfollowing, playing a
 * track, paging the full track list, moving between albums in both orientations, and a manager's
 * renames with no picture, with a new cover, and on a recreated editor. Each test opens the album
 * from the library's Album list and waits for some text before it acts, because the screens load
 * asynchronously.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryNav;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Rule
    public final TestHost host = new TestHost();

    /**
     * True while the store holds a favorite-albums relation from the demo account to the first
     * album, which is how a follow on the album page shows in the backend.
     */
    private boolean favoured() {
        return host.backend.store().related("favorite-albums", "acc-demo", "music-album-1");
    }

    @Test
    public void albumPageFollowsAndPlaysItsTracks() {
        LibraryNav.openAndWait(host, "Album", "Langit Jingga");
        host.device.tap("Langit Jingga");
        LibraryNav.waitFor(host, "Jalan Pulang");
        assertTrue(host.device.text().contains("Kota Tua"));
        assertNull(host.device.find("btnEdit"));
        // The album starts out followed, so the first tap unfollows and the second follows again;
        // each state is awaited before the next tap so the two requests never overlap.
        host.device.tap("btnFollow");
        host.device.await("the unfollow", () -> !favoured());
        host.device.tap("btnFollow");
        host.device.await("the follow", this::favoured);
        host.device.tap("Jalan Pulang");
        // A tapped row becomes the queue manager's current item, so its id tells which row was
        // played.
        assertEquals("music-track-2", SvaraQueueManager.getInstance().getCurrent().getId());
    }

    @Test
    public void turnedAlbumPageIsLeftAndComeBackToInEachOrientation() {
        LibraryNav.openAndWait(host, "Album", "Langit Jingga");
        host.device.tap("Langit Jingga");
        LibraryNav.waitFor(host, "Pulang");
        for (boolean landscape : new boolean[]{true, false}) {
            // rotate is called once per pass, so the first pass runs in landscape and the second
            // in portrait again; the loop flag says which layout to expect.
            host.device.rotate();
            // only the portrait layout has the Tracks heading
            assertEquals(landscape, host.device.find("txtTracks") == null);
            host.device.tap("Pulang");
            host.device.await("the album Pulang", () -> host.device.text().startsWith("tvName: Pulang\n"));
            // The other album's page replaces this one instead of showing beside it.
            assertFalse(host.device.text().contains("tvName: Langit Jingga"));
            host.device.back();
            host.device.await("the album Langit Jingga", () -> host.device.text().startsWith("tvName: Langit Jingga\n"));
            assertEquals(landscape, host.device.find("txtTracks") == null);
        }
    }

    @Test
    public void moreTracksListsTheAlbumsTracks() {
        LibraryNav.openAndWait(host, "Album", "Langit Jingga");
        host.device.tap("Langit Jingga");
        LibraryNav.waitFor(host, "Jalan Pulang");
        host.device.tap("moreTrack");
        LibraryNav.waitFor(host, "tv_album: Langit Jingga");
        // ten a page: the last two of the album's twelve come as the list is scrolled
        LibraryNav.scrollDown(host, "rv_content");
        // The scroll fetched the second page, so the adapter now holds all twelve rows.
        assertEquals(12, ((RecyclerView) host.device.find("rv_content")).getAdapter().getItemCount());
        assertNotNull(host.device.find("Kabar"));
    }

    @Test
    public void managerRenamesAlbumWithoutAPictureAndThePageShowsEachName() {
        host.signIn("rina", "rina123");
        LibraryNav.open(host, "Album");
        LibraryNav.waitFor(host, "Langit Jingga");
        host.device.tap("Langit Jingga");
        JsonObject album = host.backend.store().get("albums", "music-album-1");
        for (String name : new String[]{"Langit Senja", "Langit Malam"}) {
            // Each pass waits for the edit button to show again after the last save before it
            // reopens the editor.
            host.device.await("the album page", () -> host.device.find("btnEdit") != null);
            host.device.tap("btnEdit");
            host.device.type("et_name", name);
            host.device.tap("SAVE");
            host.device.await("the page showing " + name, () -> host.device.text().startsWith("tvName: " + name + "\n"));
            // album is the stored object fetched once before the loop, so each assertion shows
            // that the save changed that same object in the store.
            assertEquals(name, album.get("name").getAsString());
        }
        // No picture was chosen, so the album keeps its seeded cover path.
        assertEquals("files/music-cover.png", album.getAsJsonObject("images").get("image300").getAsString());
    }

    /** Signs in as the music manager rina and opens the editor of the album Langit Jingga. */
    private void openAlbumEditorAsManager() {
        host.signIn("rina", "rina123");
        LibraryNav.open(host, "Album");
        LibraryNav.waitFor(host, "Langit Jingga");
        host.device.tap("Langit Jingga");
        host.device.await("the album page", () -> host.device.find("btnEdit") != null);
        host.device.tap("btnEdit");
    }

    @Test
    public void managerRenamesAlbumWithANewCover() throws Exception {
        openAlbumEditorAsManager();
        host.device.type("et_name", "Langit Senja");
        host.device.tap("btn_change_picture");
        // the user picks a picture in the chooser
        File picture = File.createTempFile("cover", ".png");
        Files.copy(getClass().getResourceAsStream("/backend/data/files/music-cover.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        host.device.pick(picture);
        host.device.tap("SAVE");
        JsonObject album = host.backend.store().get("albums", "music-album-1");
        host.device.await("the rename", () -> "Langit Senja".equals(album.get("name").getAsString()));
        // The stored path begins with "files/", which is cut off to get the store key; a non-null
        // file shows that the upload was kept.
        String cover = album.getAsJsonObject("images").get("image150").getAsString();
        assertNotNull(host.backend.store().file(cover.substring("files/".length())));
    }

    @Test
    public void managerRenamesAlbumOnAnEditScreenRecreatedBySystem() {
        openAlbumEditorAsManager();
        host.device.type("et_name", "Langit Senja");
        // The editor is destroyed and built again, so the typed name must outlast the recreate for
        // the save to send it.
        host.device.recreate();
        host.device.tap("SAVE");
        JsonObject album = host.backend.store().get("albums", "music-album-1");
        host.device.await("the rename", () -> "Langit Senja".equals(album.get("name").getAsString()));
    }
}
