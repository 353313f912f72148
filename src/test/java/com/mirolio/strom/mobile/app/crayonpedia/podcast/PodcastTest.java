/*
 * Robolectric tests of the podcast page in a phone configuration, driven through RadioSteps for
 * sign-in, taps, text reads and waits. openChapterOne goes from the signed-in user's own profile
 * to its podcast tab and opens one episode, waiting for the seeded comment that shows the page has
 * loaded. The first test plays, likes, dislikes, comments and shares, checking the on-screen
 * counters against relations and comments in the backend Store. The second test edits the
 * episode's title and deletes it as its owner.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.RadioSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * The podcast page, opened from the podcasts of the signed-in user's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RadioSteps.PHONE)
public class PodcastTest {

    @Rule
    public final TestHost host = new TestHost();
    /**
     * Field initializers run in order, so host already exists when RadioSteps receives it.
     */
    private final RadioSteps app = new RadioSteps(host);

    private void openChapterOne() {
        app.signIn().openMyProfile();
        app.tap("Podcast");
        app.tap("Dina Reads: Chapter 1");
        app.show("Great reading!");
    }

    @Test
    public void thePodcastPlaysShowsItsStatsAndCommentsAndTakesLikesDislikesAndComments() {
        Store store = host.backend.store();
        openChapterOne();
        assertEquals("by @demo", app.text("tvUser"));
        // The counters fill in after the page shows, so they are awaited before any button is
        // tapped.
        host.device.await("stats", () -> "1".equals(app.text("tvLikeCount")) && "1".equals(app.text("tvCommentCount")));

        app.tap("btnPlay");
        assertEquals("radio-upload-3", ((BaseActivity) host.device.current()).getPlayingId());

        // A like raises the count from 1 to 2.
        app.tap("btnLike");
        host.device.await("liked", () -> store.related("like-upload", "acc-demo", "radio-upload-3"));
        assertEquals("2", app.text("tvLikeCount"));
        app.tap("btnDisLike");
        host.device.await("disliked", () -> store.related("dislike-upload", "acc-demo", "radio-upload-3"));
        // A dislike replaces the like: the like relation is gone once the dislike relation exists.
        assertFalse(store.related("like-upload", "acc-demo", "radio-upload-3"));
        assertEquals("1", app.text("tvDisLikeCount"));
        // A second tap on dislike takes it back, so the count returns to 0.
        app.tap("btnDisLike");
        host.device.await("dislike taken back", () -> !store.related("dislike-upload", "acc-demo", "radio-upload-3"));
        assertEquals("0", app.text("tvDisLikeCount"));

        host.device.type("etComment", "Lovely voice.");
        app.tap("btnSend");
        app.show("Lovely voice.");
        // The new comment raises the count from 1 to 2 and is stored exactly once under acc-demo.
        assertEquals("2", app.text("tvCommentCount"));
        assertEquals(1, store.where("comments", c -> "Lovely voice.".equals(c.get("message").getAsString())
                && "acc-demo".equals(c.get("accountId").getAsString())).size());

        app.tap("btnShare");
        host.device.await("the share page", () -> ((BaseActivity) host.device.current()).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer) instanceof ShareFragment);
    }

    @Test
    public void theOwnerEditsAndDeletesThePodcast() {
        Store store = host.backend.store();
        openChapterOne();

        app.tap("btnEdit");
        // The edit form opens holding the current title.
        assertEquals("Dina Reads: Chapter 1", app.text("etTitle"));
        host.device.type("etTitle", "Dina Reads: The First Chapter");
        app.tap("btnSave");
        app.show("Dina Reads: The First Chapter");
        assertEquals("Dina Reads: The First Chapter", store.get("uploads", "radio-upload-3").get("name").getAsString());
        // Changing only the title must keep the stored audio path.
        assertEquals("the audio is kept", "files/radio-episode.wav", store.get("uploads", "radio-upload-3").get("audio").getAsString());

        app.tap("btnDelete");
        // The delete button asks for confirmation in a dialog before anything is removed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The record leaves the store first, then the page is checked as left: no delete button
        // and no comment.
        host.device.await("deleted", () -> store.get("uploads", "radio-upload-3") == null);
        app.gone("btnDelete");
        assertNull(host.device.find("Great reading!"));
    }
}
