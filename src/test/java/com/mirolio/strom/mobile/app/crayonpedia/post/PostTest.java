/*
 * Drives a signed-in user from a search result to the account's post screen, then swaps the post's
 * subject through the content picker and posts it with a caption. Everything runs through the
 * TestHost rule: its device taps views, types into them and reads the screen, and its backend
 * store is queried afterwards to confirm what was written. The awaits come before taps on text
 * that only exists once a search answer or a sheet has loaded.
 */
package com.mirolio.strom.mobile.app.crayonpedia.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * Writing a post from an account's options sheet (a search result held down): PostFragment shows
 * the account, its content picker changes what the post is about.
 */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void writeAPostAboutAContentPickedInsteadOfTheAccount() {
        host.signIn();
        host.device.tap("action_search");
        host.device.type("etSearch", "ayu");
        host.device.tap("btnSearch");
        // The search answer arrives asynchronously, so the long press would find no row without
        // this wait.
        host.device.await("the account", () -> host.device.find("Ayu Lestari") != null);
        host.device.longPress("Ayu Lestari");
        host.device.await("the sheet", () -> host.device.find("Post to Timeline") != null);
        host.device.tap("Post to Timeline");
        // Before the content is changed, the post screen's title shows the account itself; the
        // whole screen text is the failure message.
        assertTrue(host.device.text(), host.device.text().contains("tvTitle: Ayu Lestari"));

        host.device.tap("Change Content");
        // front() reads the fragment in the activity's container, so this checks that the picker
        // now occupies it.
        assertTrue(front() instanceof SelectContentFragment);
        host.device.tap("Music");
        host.device.await("the favourite songs", () -> host.device.find("Kabar") != null);
        host.device.tap("Kabar");
        // After a track is picked, the post screen's title shows that track in place of the
        // account.
        assertTrue(host.device.text(), host.device.text().contains("tvTitle: Kabar"));

        host.device.type("etCaption", "Dengar ini");
        host.device.tap("btnPost");
        // Filtering by owner and caption matches only the entry this test posted; get(0) below
        // fails with an index error if nothing was stored.
        List<JsonObject> mine = host.backend.store().where("feeds", f -> f.get("ownerId").getAsString().equals("acc-demo")
                && f.get("caption").getAsString().equals("Dengar ini"));
        // The stored post records the picked music track, not the account the sheet was opened
        // from.
        assertEquals("music", mine.get(0).get("contentType").getAsString());
        assertEquals("music-track-12", mine.get(0).get("contentId").getAsString());
        assertTrue(host.device.text().contains("Posted to your timeline."));
    }

    /**
     * Looks up whatever fragment sits in R.id.fragmentContainer of the current activity, which the
     * cast requires to be a FragmentActivity.
     */
    private Object front() {
        return ((FragmentActivity) host.device.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
