/*
 * Robolectric tests of taking content offline. Each test signs in, opens a timeline row's options
 * sheet, taps "Take Offline", then awaits the Realm rows and local files the download writes, and
 * some go on to the library's Offline Data lists. rows() queries the default Realm, local() asks
 * OfflineUtils for the path of an id in a folder, and scrollTo and options find rows by scrolling
 * the rv_content list in front. The last two tests break a download, with a missing audio file or
 * an unwritable folder, and check that nothing is saved and the next job still finishes.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.AlbumData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.CoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicAlbum;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicPlaylist;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.PlaylistData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.RadioContentData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.UploadedData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.VideoData;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryNav;
import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Taking content offline from its options sheet (opened from the timeline), the offline lists of
 * the library, playing and removing from them, and the covers kept for offline use.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void takesASongOfflineWithAProgressNotification() {
        signIn();
        options("Morning Tide");
        Notification shown;
        // The backend is held while the file is asked for, so the download is seen in progress.
        synchronized (host.backend.store()) {
            host.device.tap(scrollTo("Take Offline"));
            // Read inside the block, while the download cannot finish, so the first notification
            // still shows one job of one at 0%.
            List<Notification> all = shadowOf(notifications()).getAllNotifications();
            shown = all.isEmpty() ? null : all.get(0);
        }
        // Awaited outside the block: the row can only be written once the store is released.
        host.device.await("the song stored", () -> rows(MusicData.class).size() == 1);
        assertNotNull(shown);
        assertEquals("Morning Tide", shadowOf(shown).getContentTitle());
        assertEquals("Taking (1/1) 0%", shadowOf(shown).getContentText());
        // The local file must be exactly as long as the file the backend holds.
        assertEquals(host.backend.store().file("offline-track.wav").data.length, local("music", "offline-music-1").length());
        host.device.await("the notification gone", () -> shadowOf(notifications()).getAllNotifications().isEmpty());

        options("Morning Tide");
        // Once the song is stored, the same sheet offers removal instead of taking it offline.
        assertNotNull(scrollTo("Remove Offline"));
    }

    @Test
    public void takesAnAlbumOfflineWithItsTracks() {
        signIn();
        takeOffline("Quiet Hours");
        // An album gives two MusicData rows, one AlbumData row and one MusicAlbum row per track
        // linking them.
        host.device.await("both tracks stored", () -> rows(MusicData.class).size() == 2);
        assertEquals("Quiet Hours", rows(AlbumData.class).get(0).getAlbum().getName());
        assertEquals(2, rows(MusicAlbum.class).size());
        assertTrue(local("music", "offline-music-1").exists());
        assertTrue(local("music", "offline-music-2").exists());
    }

    @Test
    public void takesAPlaylistOfflineWithEachKindOfEntry() {
        signIn();
        takeOffline("Road Mix");
        // A playlist with a song, an upload and a radio content stores one row of each kind, each
        // with its own file.
        host.device.await("the entries stored", () -> rows(MusicData.class).size() == 1
                && rows(UploadedData.class).size() == 1 && rows(RadioContentData.class).size() == 1);
        assertEquals("offline-playlist-1", rows(PlaylistData.class).get(0).getPlaylist().getId());
        // The third entry has no order; it is kept all the same.
        assertEquals(3, rows(MusicPlaylist.class).size());
        assertTrue(local("music", "offline-music-3").exists());
        assertTrue(local("upload", "offline-upload-1").exists());
        assertTrue(local("radio_content", "offline-radio-content-1").exists());
    }

    @Test
    public void takesAPodcastARadioContentAndAVideoOfflineAndListsEachByKind() {
        signIn();
        takeOffline("Talk at Dawn");
        takeOffline("Morning News");
        takeOffline("Harbour Lights");
        host.device.await("all three stored", () -> rows(UploadedData.class).size() == 1
                && rows(RadioContentData.class).size() == 1 && rows(VideoData.class).size() == 1);
        assertTrue(local("video", "offline-video-1").exists());

        host.device.tap("Offline Data");
        String screen = host.device.text();
        // Each kind gets its own section, with podcasts and radio contents under titled sections
        // with a More button and the video listed by title. No Music section appears because no
        // song was taken.
        assertTrue(screen, screen.contains("tv_section_title: Podcast\nbtnMore: More\ntvLine1: Talk at Dawn"));
        assertTrue(screen, screen.contains("tv_section_title: Radio Content\nbtnMore: More\ntvLine1: Morning News"));
        assertTrue(screen, screen.contains("tvTitle: Harbour Lights"));
        assertFalse(screen, screen.contains("tv_section_title: Music"));
    }

    @Test
    public void playsTheOfflineListFromTheTappedSong() {
        signIn();
        takeOffline("Quiet Hours");
        host.device.await("both tracks stored", () -> rows(MusicData.class).size() == 2);
        host.device.tap("Offline Data");
        host.device.tap("btnMore");
        host.device.tap("Evening Drift");

        // The list sorted by name, from the tapped song on: "Evening Drift", then "Morning Tide".
        SvaraQueueManager queue = SvaraQueueManager.getInstance();
        assertEquals("offline-music-2", queue.getCurrent().getId());
        // getQueue holds only the songs after the current one: one here, since two were stored.
        assertEquals(1, queue.getQueue().size());
        assertEquals("offline-music-1", queue.getQueue().get(0).getId());
    }

    @Test
    public void removesASongFromTheOfflineList() {
        signIn();
        takeOffline("Morning Tide");
        host.device.await("the song stored", () -> rows(MusicData.class).size() == 1);
        host.device.tap("Offline Data");
        // A long press on the song's cover opens its sheet with the remove action.
        host.device.longPress("imgCover");
        host.device.tap("Remove Offline");

        // Checked right after the tap: the row, the file and the list entry are all gone.
        assertTrue(rows(MusicData.class).isEmpty());
        assertFalse(local("music", "offline-music-1").exists());
        assertNull(host.device.find("Morning Tide"));
        host.device.back();
        host.device.tap("Offline Data");
        // Opening the offline data again shows the empty state.
        assertNotNull(host.device.find("No content yet"));
    }

    @Test
    public void showsTheKeptCoversWithTheBackendGone() throws InterruptedException {
        signIn();
        takeOffline("Morning Tide");
        host.device.await("the song and its cover stored", () -> rows(MusicData.class).size() == 1
                && Realm.getDefaultInstance().where(CoverImage.class).equalTo("id", "offline-album-1").findFirst() != null);
        // Offline, and with nothing loaded from the network kept by the image loader.
        host.backend.stop();
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
        // Glide refuses to clear its disk cache on the main thread, so a worker thread does it and
        // join waits for it to finish before the list opens.
        Thread clearDisk = new Thread(() -> Glide.get(RuntimeEnvironment.getApplication()).clearDiskCache());
        clearDisk.start();
        clearDisk.join();
        host.device.tap("Offline Data");
        // With the backend stopped and Glide's caches empty, the drawable must come from the cover
        // kept with the song.
        host.device.await("the cover shown", () -> ((ImageView) host.device.find("imgCover")).getDrawable() != null);
    }

    @Test
    public void takesSongsWhoseAlbumHasNoCoverOfflineAndListsThemWithThePlaceholder() {
        signIn();
        host.device.tap("action_search");
        // both songs' album comes with no images
        for (String[] song : new String[][]{{"hujan", "Hujan Pagi"}, {"senja", "Senja di Kota"}}) {
            // Each song is found by search and taken offline from the sheet its row's long press
            // opens.
            host.device.type("etSearch", song[0]);
            host.device.tap("btnSearch");
            host.device.longPress(song[1]);
            host.device.tap(scrollTo("Take Offline"));
        }
        host.device.await("both songs stored", () -> rows(MusicData.class).size() == 2);
        assertTrue(local("music", "player-song-1").exists());
        assertTrue(local("music", "player-song-2").exists());

        // Two backs leave the search, so the library can be reached from the home tabs.
        host.device.back();
        host.device.back();
        LibraryNav.open(host, "Offline Data");
        assertNotNull(host.device.find("Hujan Pagi"));
        assertNotNull(host.device.find("Senja di Kota"));
        // A song whose album has no images still gets a drawable in the list.
        assertNotNull(((ImageView) host.device.find("imgCover")).getDrawable());
        host.device.tap("btnMore");
        assertNotNull(host.device.find("Hujan Pagi"));
        assertNotNull(host.device.find("Senja di Kota"));
    }

    // ---- rules the jobs rest on

    @Test
    public void aFailedDownloadSavesNothingAndTheQueueGoesOn() {
        // Pointing the song's audio at a file the backend does not have makes its download fail.
        host.backend.store().get("musics", "offline-music-1").addProperty("audio", "files/offline-gone.wav");
        signIn();
        takeOffline("Morning Tide");
        // The podcast is queued after the failing song, so its row showing up proves the queue
        // went on.
        takeOffline("Talk at Dawn");
        host.device.await("the podcast stored", () -> rows(UploadedData.class).size() == 1);
        assertTrue(rows(MusicData.class).isEmpty());
        assertFalse(local("music", "offline-music-1").exists());
    }

    @Test
    public void aFileThatCannotBeWrittenIsNotReportedAsTaken() throws Exception {
        // A plain file where the music folder should be: the song can't be written.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "music").createNewFile());
        signIn();
        takeOffline("Morning Tide");
        takeOffline("Talk at Dawn");
        host.device.await("the podcast stored", () -> rows(UploadedData.class).size() == 1);
        // The song's download could not be written, so no MusicData row is kept for it.
        assertTrue(rows(MusicData.class).isEmpty());
    }

    // ---- helpers

    private void signIn() {
        host.signIn();
        // Waits for MainActivity so the timeline is there before any row is looked for.
        host.device.await("the main screen", () -> host.device.current() instanceof MainActivity);
    }

    private void takeOffline(String title) {
        options(title);
        host.device.tap(scrollTo("Take Offline"));
    }

    /** Opens the options sheet of the timeline row with this title. */
    private void options(String title) {
        View row = scrollTo(title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        host.device.tap(row.findViewById(R.id.btnOption));
    }

    /** Scrolls the list in front (the timeline, or the sheet's actions) until this text shows. */
    private View scrollTo(String text) {
        // Looked up on each call, so it is whichever rv_content list is in front: the timeline or
        // the open sheet.
        RecyclerView list = (RecyclerView) host.device.find("rv_content");
        // At most 30 steps of 300 pixels, 9000 in all. If the text never shows, the result is
        // null.
        for (int i = 0; i < 30 && host.device.find(text) == null; i++) {
            list.scrollBy(0, 300);
            host.device.settle();
        }
        return host.device.find(text);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static File local(String dir, String id) {
        return OfflineUtils.getLocalFile(RuntimeEnvironment.getApplication(), dir, id);
    }

    private static <E extends RealmObject> List<E> rows(Class<E> clazz) {
        // A fresh query on each call, so the await lambdas see rows written after the test
        // started.
        return Realm.getDefaultInstance().where(clazz).findAll();
    }
}
