/*
 * UI tests for editing a song's details, run under Robolectric. In one test the manager account
 * opens the song's long-press actions and renames it. In another the listener's actions dialog is
 * shown to lack the edit entry. In the third the rename is repeated after the system recreates the
 * edit screen. Each rename is confirmed by polling the backend store's "musics" record
 * music-track-1 rather than the screen, because saving completes asynchronously.
 */
package com.mirolio.strom.mobile.app.crayonpedia.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryNav;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifier fixes the screen at 411 by 891 dp, so every test here lays out at one phone size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EditMusicTest {

    @Rule
    public final TestHost host = new TestHost();

    /** The texts of the dialog in front. */
    private static String dialogText(View v) {
        // Depth-first walk: a TextView adds its text and a newline, then each child of a ViewGroup
        // is appended in child order. A decor view holding two action labels yields both labels,
        // each followed by a newline, so callers can test membership with contains().
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(dialogText(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** Signs in as the music manager rina and opens the editor of the song Senja di Pantai from its actions. */
    private void openSongEditorAsManager() {
        host.signIn("rina", "rina123");
        LibraryNav.open(host, "Music");
        LibraryNav.waitFor(host, "Senja di Pantai");
        host.device.longPress("Senja di Pantai");
        // Waits until the newest dialog is this song's action sheet, recognised by its "Edit
        // Music" text, so the following tap cannot land before the entry exists.
        host.device.await("the actions", () -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Edit Music"));
        host.device.tap("Edit Music");
    }

    @Test
    public void musicManagerRenamesSongFromItsActions() {
        openSongEditorAsManager();
        host.device.type("et_name", "Senja di Teluk");
        host.device.tap("SAVE");
        // Polls the stored name of music-track-1, the record behind the song the helper opened.
        host.device.await("the rename", () -> "Senja di Teluk".equals(host.backend.store().get("musics", "music-track-1").get("name").getAsString()));
    }

    @Test
    public void listenerIsNotOfferedToEditSongs() {
        // Runs without the manager sign-in the other tests use.
        LibraryNav.openAndWait(host, "Music", "Kabar");
        host.device.longPress("Kabar");
        // The dialog is first recognised by "Go to Artist", so the negative check below runs on
        // the loaded action sheet rather than on no dialog or a stale one.
        host.device.await("the actions", () -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Go to Artist"));
        assertFalse(dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Edit Music"));
    }

    @Test
    public void musicManagerRenamesSongOnAnEditScreenRecreatedBySystem() {
        openSongEditorAsManager();
        // Recreating the activity between opening the editor and typing checks that the rebuilt
        // edit screen still saves to music-track-1.
        host.device.recreate();
        host.device.type("et_name", "Senja di Teluk");
        host.device.tap("SAVE");
        host.device.await("the rename", () -> "Senja di Teluk".equals(host.backend.store().get("musics", "music-track-1").get("name").getAsString()));
    }
}
