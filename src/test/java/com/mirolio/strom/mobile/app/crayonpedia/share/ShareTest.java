/*
 * Opens the share screen from the first feed post, types a caption, and checks both targets. More
 * creates the timeline post and copies the caption to the clipboard; Timeline then reuses that
 * post instead of storing a second one. After each target the backend store is counted by owner
 * and content id. At the end the share screen has left the fragment container.
 */
package com.mirolio.strom.mobile.app.crayonpedia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Sharing a post's content from the feed: the share screen posts it with its caption to the
 * user's timeline once, and hands that post's link to the chosen target.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void shareAContentToTheTimelineAndToOtherApps() {
        host.signIn();
        host.device.await("the feed", () -> host.device.find("btnShare") != null);
        host.device.tap("btnShare");
        // Both targets are listed on the share screen.
        assertTrue(host.device.text(), host.device.text().contains("Timeline") && host.device.text().contains("More"));
        host.device.type("etCaption", "Dengar lagu ini");

        host.device.tap("More");
        // Tapping More has already stored the post, with the caption typed before.
        List<JsonObject> mine = host.backend.store().where("feeds", f -> f.get("ownerId").getAsString().equals("acc-demo")
                && f.get("contentId").getAsString().equals("social-music-1"));
        assertEquals(1, mine.size());
        assertEquals("Dengar lagu ini", mine.get(0).get("caption").getAsString());
        ClipboardManager clipboard = (ClipboardManager) host.device.current().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the caption text.
        assertEquals("Dengar lagu ini", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the timeline target uses the same post
        host.device.tap("Timeline");
        // The count stays at one after Timeline, so no second post was stored.
        assertEquals(1, host.backend.store().where("feeds", f -> f.get("ownerId").getAsString().equals("acc-demo")
                && f.get("contentId").getAsString().equals("social-music-1")).size());
        assertTrue(host.device.text().contains("Posted to your timeline."));
        // After posting, the share fragment no longer sits in the container.
        assertFalse(((FragmentActivity) host.device.current()).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer) instanceof ShareFragment);
    }
}
