/*
 * Robolectric test of uploading a podcast, run at the phone qualifiers. It prepares the inputs
 * first: storage permissions, an audio file on external storage, and a content Uri that serves a
 * cover image. It then fills in the form through RadioSteps and the device, and polls the backend
 * store until the upload shows up. The stored record's caption and owner are checked, and the
 * stored audio and cover bytes must equal the inputs. The helpers find the file chooser's ListView
 * inside its dialog and click the entry by name.
 */
package com.mirolio.strom.mobile.app.crayonpedia.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.RadioSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.Store;

/**
 * Uploading a podcast (audio file, cover, title) from the library's podcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RadioSteps.PHONE)
public class UploadTest {

    @Rule
    public final TestHost host = new TestHost();
    /**
     * Field initialisers run in declaration order, so host exists before RadioSteps receives it.
     */
    private final RadioSteps app = new RadioSteps(host);

    @Test
    public void aPodcastIsUploadedWithItsAudioCoverAndTitle() throws Exception {
        Store store = host.backend.store();
        // Both storage permissions are granted up front, so the app's file access is not stopped
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] audio = "RIFF-some-recorded-audio".getBytes();
        // The audio is written to the external storage root, where the file chooser lists it as
        // "my-episode.wav".
        Files.write(new File(Environment.getExternalStorageDirectory(), "my-episode.wav").toPath(), audio);
        // The cover bytes come from the stub backend's data file, read from the working
        // directory's relative path.
        byte[] cover = Files.readAllBytes(new File("stubs/host/backend/data/files/radio-cover.png").toPath());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the stream makes the content resolver return these bytes when the app opens
        // the picked Uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(cover));

        app.signIn();
        app.tap("Podcast");
        app.tap("fab");

        app.tap("btnChooseAudio");
        // The chooser is taken to be the latest dialog shown after the tap; the chosen name must
        // then show in tvFileName.
        pick(ShadowDialog.getLatestDialog(), "my-episode.wav");
        assertEquals("my-episode.wav", app.text("tvFileName"));

        app.tap("imgCover");
        Activity activity = host.device.current();
        // The cover tap starts an activity for result, and the test answers that same intent with
        // RESULT_OK and the registered Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        host.device.type("etTitle", "Morning Pages");
        host.device.type("etDescription", "Thoughts before coffee.");
        app.tap("btnSave");

        // Polling is needed because the upload runs asynchronously; the first matching record is
        // then checked.
        host.device.await("the podcast stored", () -> !mine(store).isEmpty());
        JsonObject upload = mine(store).get(0);
        assertEquals("Thoughts before coffee.", upload.get("caption").getAsString());
        assertEquals("acc-demo", upload.getAsJsonObject("owner").get("id").getAsString());
        // The stored paths begin with "files/", which is cut off to get the store's file key.
        assertArrayEquals(audio, store.file(upload.get("audio").getAsString().substring("files/".length())).data);
        String coverPath = upload.getAsJsonObject("images").get("image640").getAsString();
        assertArrayEquals(cover, store.file(coverPath.substring("files/".length())).data);
        // The save button must be gone once the upload has finished.
        app.gone("btnSave");
    }

    private static List<JsonObject> mine(Store store) {
        // Matches uploads by the title "Morning Pages". get("name") assumes every upload has a
        // name; otherwise getAsString throws.
        return store.where("uploads", u -> "Morning Pages".equals(u.get("name").getAsString()));
    }

    /** Taps the entry with this name in the file chooser's list. */
    private void pick(Dialog chooser, String name) {
        // The list is searched from the dialog's decor view. An item matches when the adapter item
        // equals the name, and a click at that position with a null view is then performed and
        // settled.
        ListView list = find(chooser.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                host.device.settle();
                return;
            }
        }
        // A name not in the adapter fails the test instead of passing silently.
        throw new AssertionError(name + " is not offered");
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null if there
     * is none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
