/*
 * UI tests for playlists across the library, detail, editor and picker screens, run against the
 * test host's backend store. Each test drives the device through LibraryNav and taps, then checks
 * backend state: the "favorite-playlists" relation, the "playlists" records and the ordered
 * "playlistContents" entries that contents() reads. One test seeds the local Realm database with
 * two playlists and their tracks, then clears the active network to exercise the offline view. The
 * editor tests start from editTemanJalan, and the drag test turns list rows into screen
 * coordinates with row() and centre().
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.RadioSteps;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicPlaylist;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.PlaylistData;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryNav;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    @Rule
    public final TestHost host = new TestHost();

    /** The content ids of a playlist in the backend, in order. */
    private List<String> contents(String playlistId) {
        // Keeps this playlist's "playlistContents" entries and sorts them by their "order" field,
        // so ids come back in saved order. Entries with order 2, 0, 1 return the ids of orders 0,
        // 1, 2, and an unknown playlist id gives an empty list.
        List<JsonObject> entries = host.backend.store().where("playlistContents", e -> playlistId.equals(e.get("playlistId").getAsString()));
        entries.sort((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt());
        List<String> ids = new ArrayList<>();
        for (JsonObject e : entries) ids.add(e.get("contentId").getAsString());
        return ids;
    }

    private boolean favoured(String playlistId) {
        // True while the store relates account acc-demo to this playlist under
        // "favorite-playlists", meaning the account follows it.
        return host.backend.store().related("favorite-playlists", "acc-demo", playlistId);
    }

    @Test
    public void followedPlaylistIsUnfollowedFollowedAndPlayed() {
        LibraryNav.openAndWait(host, "Playlist", "Pilihan Ayu");
        host.device.tap("Pilihan Ayu");
        LibraryNav.waitFor(host, "Blue Monday");
        // This playlist is opened from the followed list and offers no edit button.
        assertNull(host.device.find("btnEdit"));
        // The playlist starts followed, so the first tap unfollows and the second follows again.
        // Each tap is awaited in the backend before the next one.
        host.device.tap("btnFollow");
        host.device.await("the unfollow", () -> !favoured("music-playlist-2"));
        host.device.tap("btnFollow");
        host.device.await("the follow", () -> favoured("music-playlist-2"));
        host.device.tap("btnShufflePlay");
        // Pins the first track that shuffle play puts in the queue manager to music-track-19.
        assertEquals("music-track-19", SvaraQueueManager.getInstance().getCurrent().getId());
    }

    @Test
    public void ownerDeletesPlaylistAfterConfirming() {
        LibraryNav.openAndWait(host, "Playlist", "Teman Jalan");
        host.device.tap("Teman Jalan");
        LibraryNav.waitFor(host, "Cerita Ayu");
        host.device.tap("btnDelete");
        // The first tap only opens the confirmation; the record disappears after "Delete" is
        // tapped.
        host.device.tap("Delete");
        host.device.await("the delete", () -> host.backend.store().get("playlists", "music-playlist-1") == null);
        // Deleting the playlist also leaves none of its content entries behind.
        assertTrue(contents("music-playlist-1").isEmpty());
    }

    @Test
    public void offlinePlaylistShowsOnlyItsOwnSavedTracks() throws Exception {
        host.signIn();
        // both playlists were taken offline before
        Context app = RuntimeEnvironment.getApplication();
        PlaylistService service = ServiceGenerator.createServiceWithAuth(PlaylistService.class, app);
        Realm realm = Realm.getDefaultInstance();
        // Both playlists are fetched through the authorised service and written to Realm as if
        // taken offline earlier. One transaction per playlist stores its info and one
        // MusicPlaylist row per entry, tagged with that playlist's id.
        for (String id : new String[]{"music-playlist-1", "music-playlist-2"}) {
            List<PlaylistsContentsResponse> entries = service.getPlaylistContents(id, 0, 100).execute().body();
            realm.executeTransaction(r -> {
                try {
                    // The info request runs inside the transaction lambda, which cannot throw the
                    // checked IOException, so it is rethrown unchecked.
                    r.copyToRealmOrUpdate(PlaylistData.clone(service.getPlaylistInfo(id).execute().body()));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                for (PlaylistsContentsResponse entry : entries) {
                    // Entries with no music are skipped, because each row stores a clone of the
                    // entry's music.
                    if (entry.getMusic() == null) continue;
                    MusicPlaylist row = new MusicPlaylist();
                    row.setId(entry.getId());
                    row.setPlaylistId(id);
                    row.setContentType(entry.getContentType());
                    row.setContentId(entry.getContentId());
                    row.setMusicData(MusicData.cloneMusic(entry.getMusic()));
                    r.copyToRealmOrUpdate(row);
                }
            });
        }
        // A null active network makes the app see no connection, so the playlist must come from
        // the Realm rows written above.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LibraryNav.open(host, "Playlist");
        LibraryNav.waitFor(host, "Teman Jalan");
        host.device.tap("Teman Jalan");
        // Waiting for a track of this playlist first ensures the absence check below runs on a
        // loaded list, not an empty one.
        LibraryNav.waitFor(host, "Lampu Kota");
        assertFalse(host.device.text().contains("Ombak Biru"));
    }

    @Test
    public void newPlaylistIsSavedWithThePickedFavourites() {
        LibraryNav.openAndWait(host, "Playlist", "Teman Jalan");
        host.device.tap("fab");
        host.device.type("et_name", "Pagi Hari");
        host.device.tap("btn_add_content");
        LibraryNav.waitFor(host, "Sahabat");
        // Kabar is picked before Sahabat, and the saved contents come back as music-track-12 then
        // music-track-11, so pick order sets content order.
        host.device.tap("Kabar");
        host.device.tap("Sahabat");
        host.device.tap("btn_done");
        host.device.tap("SAVE");
        // The backend assigns the new playlist's id, so the test finds the record by name after it
        // appears.
        host.device.await("the new playlist", () -> !host.backend.store().where("playlists", p -> "Pagi Hari".equals(p.get("name").getAsString())).isEmpty());
        String id = host.backend.store().where("playlists", p -> "Pagi Hari".equals(p.get("name").getAsString())).get(0).get("id").getAsString();
        // Contents are saved apart from the playlist record, so a second wait covers both entries.
        host.device.await("its tracks", () -> contents(id).size() == 2);
        assertEquals(List.of("music-track-12", "music-track-11"), contents(id));
    }

    @Test
    public void editedPlaylistLosesTheRemovedAndGainsTheSearchedTrack() {
        editTemanJalan();
        // Removes one existing entry. The final four ids show the three remaining originals in
        // their old order, with the searched track appended last.
        host.device.tap("btn_remove");
        host.device.tap("btn_add_content");
        host.device.tap("Search");
        host.device.type("edit_search", "kabar");
        host.device.tap("btn_search");
        // the exact match leads as the top result
        LibraryNav.waitFor(host, "Top Results");
        // The results heading is awaited first, so this tap lands on a search result.
        host.device.tap("Kabar");
        host.device.tap("btn_done");
        host.device.tap("SAVE");
        // The playlist already holds four entries before saving, one removed and one added, so the
        // wait also needs music-track-12 to be present.
        host.device.await("the saved contents", () -> contents("music-playlist-1").size() == 4 && contents("music-playlist-1").contains("music-track-12"));
        assertEquals(List.of("music-track-2", "music-track-3", "music-upload-1", "music-track-12"), contents("music-playlist-1"));
    }

    @Test
    @Config(qualifiers = RadioSteps.PHONE)
    public void recreatedPlaylistEditorKeepsThePlaylistAndThePickerAddsToIt() {
        editTemanJalan();
        host.device.tap("btn_add_content");
        LibraryNav.waitFor(host, "Kabar");
        // Recreation happens while the picker is open. The pick made afterwards must still return
        // to the same "Edit Playlist" screen, keeping the existing tracks.
        host.device.recreate();
        LibraryNav.waitFor(host, "Kabar");
        host.device.tap("Kabar");
        host.device.tap("btn_done");
        assertTrue(host.device.text().contains("Edit Playlist"));
        assertNotNull(host.device.find("Senja di Pantai"));
        assertNotNull(host.device.find("Kabar"));
        // Counted before saving, so the later equality shows the save updated music-playlist-1
        // instead of creating another playlist.
        int playlists = host.backend.store().all("playlists").size();
        host.device.tap("SAVE");
        host.device.await("the saved contents", () -> contents("music-playlist-1").contains("music-track-12"));
        assertEquals(playlists, host.backend.store().all("playlists").size());
    }

    @Test
    @Config(qualifiers = RadioSteps.PHONE)
    public void editedPlaylistRemovesTheTappedRowAfterADrag() {
        editTemanJalan();
        // the first track dragged below the second, then the new first row removed
        int[] from = centre(row("Senja di Pantai")), to = centre(row("Jalan Pulang"));
        // Drops a quarter of a row's height below the second row's centre, moving the first track
        // past the second one.
        host.device.drag(from[0], from[1], to[0], to[1] + row("Jalan Pulang").getHeight() / 4);
        // The row is looked up again after the drag. Its remove button must delete Jalan Pulang,
        // now the top row, and leave the dragged track in place.
        host.device.tap(row("Jalan Pulang").findViewById(R.id.btn_remove));
        assertNull(host.device.find("Jalan Pulang"));
        assertNotNull(host.device.find("Senja di Pantai"));
    }

    /** Opens the editor of the playlist Teman Jalan from the library. */
    private void editTemanJalan() {
        LibraryNav.openAndWait(host, "Playlist", "Teman Jalan");
        host.device.tap("Teman Jalan");
        LibraryNav.waitFor(host, "Cerita Ayu");
        host.device.tap("btnEdit");
    }

    /** The list row that holds this text. */
    private View row(String text) {
        // Climbs parents until the view's parent is a RecyclerView, giving the row itself; the
        // text must lie inside a RecyclerView row.
        View v = host.device.find(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static int[] centre(View v) {
        int[] at = new int[2];
        // Screen location plus half the width and height gives the view's centre in screen
        // coordinates, the same space the drag uses.
        v.getLocationOnScreen(at);
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }
}
