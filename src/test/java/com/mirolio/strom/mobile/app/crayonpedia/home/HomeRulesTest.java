/*
 * Tests that reuse HomeTest's static helpers (openHome, scrollTo, find, tapTile, pageToTheEnd,
 * ids) to reach a state on the home screen, then assert on adapters, item counts and the backend
 * store. Some tests change the store before signing in, such as the app settings' menus or the
 * radio subscriptions, so the app loads that state. Others add records after the screen is up and
 * page through the result. openMore scrolls to a section title, taps the more button beside it and
 * returns the more page's list.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home;

import static com.mirolio.strom.mobile.app.crayonpedia.home.HomeTest.find;
import static com.mirolio.strom.mobile.app.crayonpedia.home.HomeTest.ids;
import static com.mirolio.strom.mobile.app.crayonpedia.home.HomeTest.openHome;
import static com.mirolio.strom.mobile.app.crayonpedia.home.HomeTest.pageToTheEnd;
import static com.mirolio.strom.mobile.app.crayonpedia.home.HomeTest.scrollTo;
import static com.mirolio.strom.mobile.app.crayonpedia.home.HomeTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.CommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter.MoreCurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the home jobs rest on, where they went wrong: the empty category page, the "more"
 * pages (carousel, long rectangles, play queue), the likes list past its second page, the comment
 * of another user, the subscribed radios row with none subscribed and an app with no home tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Rule
    public final TestHost host = new TestHost();

    /** Opens the "more" page of a section of the home page; the list on it. */
    private RecyclerView openMore(String section) {
        openHome(host);
        View title = scrollTo(host, section);
        // The more button is looked up only under the title's parent, where the title and its
        // button sit together. A search of the whole screen could hit another section's button.
        host.device.tap(find((View) title.getParent(), View.class, v -> v.getId() == R.id.btnMore));
        // On the more page the list is picked by its adapter type, MoreCurationAdapter.
        return find(host.device.screen(), RecyclerView.class, v -> v.getAdapter() instanceof MoreCurationAdapter);
    }

    @Test
    public void aCategoryPageWhoseSectionsAreAllEmptySaysSo() {
        openHome(host);
        scrollTo(host, "Pop");
        tapTile(host, "Pop", false);
        assertEquals("Pop", host.device.current().getTitle().toString());
        assertEquals("No content yet", ((TextView) host.device.find("text_empty")).getText().toString());
        // isShown keeps to the list on screen. Zero items confirms that every section of the
        // category page was empty.
        RecyclerView sections = find(host.device.screen(), RecyclerView.class, v -> v.getId() == R.id.rv_content && v.isShown());
        assertEquals(0, sections.getAdapter().getItemCount());
    }

    @Test
    public void aSectionRowKeepsOneSpacingWhenItsHolderIsBoundAgain() {
        openHome(host);
        // down to the last section and back: the section rows are recycled and bound anew
        scrollTo(host, "Pop");
        View section = scrollTo(host, "Radio Stations");
        while (!(section.getParent() instanceof RecyclerView)) section = (View) section.getParent();
        RecyclerView row = section.findViewById(R.id.rv_content);
        assertEquals(1, row.getItemDecorationCount());
    }

    @Test
    public void theMoreCarouselHoldsEveryItemOfTheSection() {
        RecyclerView list = openMore("Highlights");
        // one carousel row, paging through the whole section
        assertEquals(1, list.getAdapter().getItemCount());
        // Three pages: the seeded Highlights section is expected to hold three items.
        assertEquals(3, find(list, ViewPager.class, v -> true).getAdapter().getCount());
    }

    @Test
    public void longRectanglesOnTheMorePageShowTheirLineCount() {
        RecyclerView list = openMore("Radio Stations");
        // "long-rectangle-2": long rectangles with both lines
        assertEquals("LongRectangleMoreAdapter", list.getAdapter().getClass().getSimpleName());
        // Both text lines of the item are found on the page.
        assertNotNull(host.device.find("Radio Kota"));
        assertNotNull(host.device.find("Bandung"));
        host.device.back();
        // "long-rectangle-0": no lines
        View title = scrollTo(host, "Genres");
        host.device.tap(find((View) title.getParent(), View.class, v -> v.getId() == R.id.btnMore));
        assertEquals("GENRES", host.device.current().getTitle().toString());
        // With no lines the item text is absent, though the page itself opened.
        assertNull(host.device.find("Jazz"));
    }

    @Test
    public void playingFromTheMorePageQueuesTheItemsAfterItToTheLast() {
        RecyclerView list = openMore("New Songs");
        List<String> songs = new ArrayList<>();
        // The expected order is the store's own order of musics. pageToTheEnd must load every one
        // of them before a row deep in the list can be reached.
        for (JsonObject song : host.backend.store().all("musics")) songs.add(song.get("id").getAsString());
        assertEquals(songs.size(), pageToTheEnd(host, list));
        // Scrolls so the row near position 45 is laid out before its text is tapped.
        list.scrollToPosition(45);
        host.device.settle();
        host.device.tap(host.device.find("Song 46"));
        MainActivity activity = (MainActivity) host.device.current();
        assertEquals("home-music-46", activity.getPlaying().getId());
        // over 50 rows the queue is a window: the 24 items after it, or those to the last
        int at = songs.indexOf("home-music-46");
        // For example, with the song at index 45 of 60 songs, min(60, 70) is 60, so the queue is
        // indices 46 to 59, 14 items. With 100 songs it would be 46 to 69, 24 items.
        assertEquals(songs.subList(at + 1, Math.min(songs.size(), at + 25)), ids(activity.getQueue()));
    }

    @Test
    public void theLikesListPagesOnPastItsSecondPage() {
        host.signIn();
        host.device.await("the feed", () -> host.device.find("tvCommentCount") != null);
        // 25 more accounts like the first post of the feed
        String feed = ((SocialAdapter) ((RecyclerView) host.device.find("rv_content")).getAdapter()).get(0).getId();
        // Each fan gets an account record with empty images and a like on the post, so the likes
        // list has a row to show for them.
        for (int i = 1; i <= 25; i++) {
            JsonObject account = new JsonObject();
            account.addProperty("id", "home-fan-" + i);
            account.addProperty("username", "fan" + i);
            account.addProperty("firstName", "Fan");
            account.addProperty("lastName", String.valueOf(i));
            account.add("images", new JsonObject());
            host.backend.store().put("accounts", account);
            host.backend.store().relate("like", "home-fan-" + i, feed, true);
        }
        // The total is read from the store after seeding, so it also counts the likes that were
        // there before.
        int all = host.backend.store().owners("like", feed).size();
        host.device.tap("tvCommentCount");
        host.device.await("the post", () -> host.device.find("tvLikeCount") != null);
        host.device.tap("tvLikeCount");
        RecyclerView likes = find(host.device.screen(), RecyclerView.class, v -> v.getId() == R.id.rv_content && v.isShown());
        // ten a page, the next as the end comes near: the third page comes too
        for (int count : new int[]{10, 20, all}) {
            host.device.await(count + " likes", () -> likes.getAdapter().getItemCount() >= count);
            likes.scrollToPosition(count - 1);
            host.device.settle();
        }
        assertEquals(all, likes.getAdapter().getItemCount());
    }

    @Test
    public void tappingTheCommentOfAnotherUserOpensNoEditor() {
        host.signIn();
        MainActivity activity = (MainActivity) host.device.current();
        // The adapter is built directly for a post id rather than reached through the feed, so its
        // rows are fed by hand below.
        CommentAdapter adapter = new CommentAdapter(activity, "home-feed-1");
        List<Comment> page = new ArrayList<>();
        for (String author : new String[]{"acc-ayu", "acc-demo"}) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "home-comment-" + author);
            comment.addProperty("accountId", author);
            // Each comment embeds a copy of its author's stored account, with images replaced by
            // an empty object. The deep copy leaves the stored record unchanged.
            JsonObject account = host.backend.store().get("accounts", author).deepCopy();
            account.add("images", new JsonObject());
            comment.add("account", account);
            comment.addProperty("message", "said by " + author);
            comment.addProperty("updatedAt", "2026-01-02T10:00:00.000Z");
            // Parsed with the app's own Gson, so the Comment is built as the API client would
            // build it.
            page.add(ServiceGenerator.getGson().fromJson(comment, Comment.class));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The list is added over the activity's content so taps by text reach its rows.
        activity.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.onLoadFinished(page);
        host.device.settle();
        // Only the signed-in account's own comment opens the edit layout in its row. The other
        // author's row stays without it.
        host.device.tap("said by acc-ayu");
        assertNull(find(list.getChildAt(0), View.class, v -> v.getId() == R.id.edit_comment_layout));
        host.device.tap("said by acc-demo");
        assertNotNull(find(list.getChildAt(1), View.class, v -> v.getId() == R.id.edit_comment_layout));
    }

    @Test
    public void anAppWithNoHomeTabsShowsTheEmptyState() {
        // An empty menus array is put into the stored settings before sign-in, so the app reads no
        // home tabs.
        host.backend.store().get("appSettings", "settings").add("menus", new JsonArray());
        host.signIn();
        assertTrue(host.device.find("emptyStateWithButton").isShown());
    }

    @Test
    public void theStayTunedRowStaysHiddenWithNoRadioSubscribed() {
        // Every radio the account subscribed to is unsubscribed in the store before the home
        // screen loads.
        for (String radio : host.backend.store().related("subscribe-radios", "acc-demo")) {
            host.backend.store().relate("subscribe-radios", "acc-demo", radio, false);
        }
        openHome(host);
        assertNull(host.device.find("Stay Tuned"));
    }
}
