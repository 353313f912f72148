/*
 * Opens a post's comments from the feed and checks writing, editing and deleting one's own
 * comment, that others' comments open no options, replying, the likes list and paging through a
 * More row. openComments() signs in, taps the first comment count and waits for a known comment,
 * and comments() returns the rvComment list. Each step is confirmed both in the backend store and
 * on screen. Editing happens inside the list row, so the test reaches that row's views through its
 * view holder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The comments of a post (opened from its comment count): write, edit and delete your own, reply,
 * page with "More", and the list of who liked it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void writeEditAndDeleteYourOwnComment() {
        openComments();
        host.device.type("etComment", "Keren banget");
        host.device.tap("btnSend");
        // Finds the new comment by its message; it is stored under acc-demo for social-feed-1.
        List<JsonObject> mine = host.backend.store().where("comments", c -> c.get("message").getAsString().equals("Keren banget"));
        assertEquals("acc-demo", mine.get(0).get("accountId").getAsString());
        assertEquals("social-feed-1", mine.get(0).get("contentId").getAsString());
        // The header count includes the new comment, which shows the relative time "moments ago".
        assertTrue(host.device.text().contains("3 Comments"));
        assertTrue(host.device.text(), host.device.text().contains("tvTimeAgo: moments ago\ntvContent: Keren banget"));

        host.device.longPress("Mantap sekali");
        host.device.tap("Edit Comment");
        // Position 1 is the row of the comment being edited; the new text is set on its etComment
        // field directly instead of being typed.
        View row = comments().findViewHolderForAdapterPosition(1).itemView;
        ((EditText) row.findViewById(R.id.etComment)).setText("Mantap, diputar lagi");
        host.device.tap(row.findViewById(R.id.btnUpdate));
        JsonObject edited = host.backend.store().get("comments", "social-comment-2");
        assertEquals("Mantap, diputar lagi", edited.get("message").getAsString());
        // The edit keeps the id social-comment-2, replaces the message and sets edited to true.
        assertTrue(edited.get("edited").getAsBoolean());

        host.device.longPress("Mantap, diputar lagi");
        host.device.tap("Delete Comment");
        // DELETE confirms the dialog, and the comment is then gone from the store.
        host.device.tap("DELETE");
        assertNull(host.backend.store().get("comments", "social-comment-2"));
        assertTrue(host.device.text().contains("Comment Deleted."));
    }

    @Test
    public void othersCommentsOfferNoOptions() {
        openComments();
        host.device.longPress("Setuju, lagunya enak");
        // A long press on another account's comment opens no dialog.
        assertNull(host.device.dialog());
    }

    @Test
    public void replyToAComment() {
        openComments();
        // Opens the thread of the comment that has one reply.
        host.device.tap("1 replies");
        String screen = host.device.text();
        assertTrue(screen, screen.contains("Setuju, lagunya enak") && screen.contains("Iya betul"));
        host.device.type("etComment", "Sama-sama");
        host.device.tap("btnSend");
        JsonObject reply = host.backend.store().where("comments", c -> c.get("message").getAsString().equals("Sama-sama")).get(0);
        // The reply is linked to its parent through parentId.
        assertEquals("social-comment-1", reply.get("parentId").getAsString());
        assertTrue(host.device.text().contains("Sama-sama"));
    }

    @Test
    public void likesListOfAPost() {
        openComments();
        host.device.tap("tvLikeCount");
        String screen = host.device.text();
        assertTrue(screen, screen.contains("Ayu Lestari") && screen.contains("Rudi Radio"));
    }

    @Test
    public void moreLoadsTheNextCommentsWithoutSkippingOne() {
        host.signIn();
        host.device.await("the feed", () -> host.device.find("tvCommentCount") != null);
        RecyclerView feed = (RecyclerView) host.device.find("rv_content");
        // The third feed post has to be scrolled into view and laid out before its view holder can
        // be found.
        feed.scrollToPosition(2);
        host.device.settle();
        host.device.tap(feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvCommentCount));
        host.device.await("the comments", () -> host.device.find("Komentar nomor 12") != null);
        RecyclerView list = comments();
        // Only the first page of ten comments is shown, with the More row after it.
        assertEquals(11, list.getAdapter().getItemCount()); // 10 and the "More" row
        // The More row sits at position 10; scrolling and settling make its view holder available
        // to tap.
        list.scrollToPosition(10);
        host.device.settle();
        host.device.tap(list.findViewHolderForAdapterPosition(10).itemView);
        SocialCommentAdapter adapter = (SocialCommentAdapter) list.getAdapter();
        // Twelve rows after the tap means both remaining comments were added and the More row is
        // gone.
        assertEquals(12, adapter.getItemCount());
        // The messages count down from 12 to 1 with no gap or repeat, so the second page starts
        // right after the last comment of the first.
        for (int i = 0; i < 12; i++) assertEquals("Komentar nomor " + (12 - i), adapter.get(i).getMessage());
    }

    /**
     * Waits for a comment count in the feed, taps the first one, then waits until a known comment
     * is listed.
     */
    private void openComments() {
        host.signIn();
        host.device.await("the feed", () -> host.device.find("tvCommentCount") != null);
        host.device.tap("tvCommentCount");
        host.device.await("the comments", () -> host.device.find("Mantap sekali") != null);
    }

    private RecyclerView comments() {
        return (RecyclerView) host.device.find("rvComment");
    }
}
