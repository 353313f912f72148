/*
 * Robolectric tests of the radio-content page, reached by tapping a timeline post. openOldSongs
 * seeds the Store before signing in: it puts the radio record inside the content and adds a feed
 * post owned by the signing-in account. Then it signs in with the given credentials and opens the
 * post. One test plays, dislikes, likes and comments as a plain user, who gets no delete button.
 * The other test deletes the content as an admin of the radio.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcastRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.RadioSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * The radio-content page, opened from a post of the social timeline that shares it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RadioSteps.PHONE)
public class PodcastRadioTest {

    @Rule
    public final TestHost host = new TestHost();
    private final RadioSteps app = new RadioSteps(host);

    /** The signed-in account's own post shares the content: the newest on its timeline. */
    private void openOldSongs(String username, String password, String accountId) {
        Store store = host.backend.store();
        // a post shows its content as stored, the radio within (as the social seed keeps it)
        store.get("radioContents", "radio-content-6").add("radio", store.get("radios", "radio-satu"));
        JsonObject post = new JsonObject();
        post.addProperty("ownerId", accountId);
        post.addProperty("contentType", "radioContent");
        post.addProperty("contentId", "radio-content-6");
        post.addProperty("caption", "Worth a listen");
        post.addProperty("reason", "");
        post.addProperty("createdAt", "2030-01-01T00:00:00Z");
        // Stored before sign-in, so the first timeline load already includes the post.
        store.put("feeds", post);
        app.signIn(username, password);
        app.tap("Worth a listen");
        app.show("Songs our parents sang.");
    }

    @Test
    public void theRadioContentPagePlaysAndTakesLikesDislikesAndComments() {
        Store store = host.backend.store();
        openOldSongs("demo", "demo123", "acc-demo");
        assertEquals("Radio Satu", app.text("tvUser"));
        assertNull("only an admin of the radio may delete", host.device.find("btnDelete"));

        app.tap("btnPlay");
        // Playing sets the content's id as the one the activity reports playing.
        assertEquals("radio-content-6", app.activity().getPlayingId());

        app.tap("btnDisLike");
        host.device.await("disliked", () -> store.related("dislike-radioContent", "acc-demo", "radio-content-6"));
        assertEquals("1", app.text("tvDisLikeCount"));
        // The dislike is taken back before the like, so the like count is 1 and the dislike count
        // is 0 at the end.
        app.tap("btnDisLike");
        host.device.await("dislike taken back", () -> !store.related("dislike-radioContent", "acc-demo", "radio-content-6"));
        app.tap("btnLike");
        host.device.await("liked", () -> store.related("like-radioContent", "acc-demo", "radio-content-6"));
        assertEquals("1", app.text("tvLikeCount"));
        assertEquals("0", app.text("tvDisLikeCount"));

        host.device.type("etComment", "I sang these too.");
        app.tap("btnSend");
        app.show("I sang these too.");
        assertEquals("1", app.text("tvCommentCount"));
        // Exactly one comment is stored for this content.
        assertEquals(1, store.where("comments", c -> "radio-content-6".equals(c.get("contentId").getAsString())).size());

        // Tapping the author area opens the radio's page, named as on the post.
        app.tap("userContainer");
        assertEquals("Radio Satu", app.text("tv_radio_name"));
    }

    @Test
    public void anAdminOfTheRadioDeletesItsContent() {
        Store store = host.backend.store();
        // the drawer shows the account's pictures; the seeded radio admin has none yet
        store.get("accounts", "acc-radio").add("images", store.get("accounts", "acc-demo").get("images"));
        // The post is owned by the radio admin's account, so the page is reached from that
        // account's own timeline.
        openOldSongs("radioadmin", "radio123", "acc-radio");
        app.tap("btnDelete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.device.await("deleted", () -> store.get("radioContents", "radio-content-6") == null);
        // the page is left for the timeline
        app.gone("btnDelete");
        app.show("Worth a listen");
    }
}
