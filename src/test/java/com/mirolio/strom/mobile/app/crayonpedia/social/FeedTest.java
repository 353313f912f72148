/*
 * Robolectric tests of the social feed, run against the TestHost's stubbed backend store. Each
 * test signs in, or enters as a guest, and waits for the first feed post; the helpers then find
 * the feed's RecyclerView through that post's text. Assertions read both the screen and the store:
 * like and follow relations, rows and counts. Rows are reached by scrolling to a position and
 * settling, because RecyclerView only binds holders that are laid out.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.VideoFragment;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.HomeFragment;
import com.mirolio.strom.mobile.app.crayonpedia.main.LoginActivity;
import com.mirolio.strom.mobile.app.crayonpedia.main.PrepareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The social feed, the first home tab: the posts of the accounts the user follows and his own,
 * paged by time, pull-to-refresh, a user's timeline, likes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void feedShowsFollowedPostsPagesByTimeAndRefreshes() {
        signIn();
        String screen = host.device.text();
        assertTrue(screen, screen.contains("Lagu wajib sore ini"));
        RecyclerView feed = list("Lagu wajib sore ini");
        // The first page holds exactly 10 rows.
        assertEquals(10, feed.getAdapter().getItemCount());

        // Reaching row 9, the last of the first page, and settling lets the next page load. The
        // expected count is capped at 20, two pages of 10: with 14 qualifying posts it expects 14,
        // with 30 it expects 20.
        feed.scrollToPosition(9);
        host.device.settle();
        // demo follows ayu: ayu's posts and demo's own, none of radioadmin's
        int visible = host.backend.store().where("feeds", f -> f.get("ownerId").getAsString().matches("acc-(ayu|demo)")).size();
        assertEquals(Math.min(20, visible), feed.getAdapter().getItemCount());

        // The new post is written straight into the backend store, so nothing on screen changes
        // until the feed asks the server again.
        JsonObject post = new JsonObject();
        post.addProperty("ownerId", "acc-ayu");
        post.addProperty("contentType", "radio");
        post.addProperty("contentId", "social-radio-1");
        post.addProperty("caption", "Baru saja");
        post.addProperty("reason", "");
        post.addProperty("createdAt", "2024-06-01T10:00:00Z");
        host.backend.store().put("feeds", post);
        // The list is returned to the top before the pull-to-refresh. Afterwards the spinner must
        // have stopped and the new caption must be shown.
        feed.scrollToPosition(0);
        host.device.settle();
        host.device.refresh();
        assertFalse(((SwipeRefreshLayout) host.device.find("swipe_container")).isRefreshing());
        assertTrue(host.device.text().contains("Baru saja"));
    }

    @Test
    public void aNewPostIsDatedNow() {
        signIn();
        // The caption is shared, then the row-1 user's timeline is opened. The post must read
        // "moments ago", which only holds if it is stored with the current time rather than a
        // fixed one.
        host.device.tap("btnShare");
        host.device.type("etCaption", "Dengar lagu ini");
        host.device.tap("Timeline");
        host.device.tap(rowAt(1).findViewById(R.id.userInfo));
        host.device.await("the new post", () -> host.device.find("Dengar lagu ini") != null);
        assertEquals("moments ago", ((android.widget.TextView) row("Dengar lagu ini").findViewById(R.id.tvTimeAgo)).getText().toString());
    }

    @Test
    public void likeAndUnlikeAPost() {
        signIn();
        // Row 2 is taken to be social-feed-3 with no likes. The first tap must store a like by
        // acc-demo and show "1 Like"; the second must remove it and show "No Like".
        View row = rowAt(2);
        host.device.tap(row.findViewById(R.id.btnLike));
        assertTrue(host.backend.store().related("like", "acc-demo", "social-feed-3"));
        assertEquals("1 Like", ((android.widget.TextView) row.findViewById(R.id.tvLikeCount)).getText().toString());

        host.device.tap(row.findViewById(R.id.btnLike));
        assertFalse(host.backend.store().related("like", "acc-demo", "social-feed-3"));
        assertEquals("No Like", ((android.widget.TextView) row.findViewById(R.id.tvLikeCount)).getText().toString());
    }

    @Test
    public void timelineOfAUserFromHisName() {
        signIn();
        // The timeline must hold "Album favorit" but not the first feed post, so it shows one
        // user's posts rather than the whole feed.
        host.device.tap(rowAt(1).findViewById(R.id.userInfo));
        host.device.await("the timeline", () -> host.device.text().contains("Timeline"));
        String screen = host.device.text();
        assertTrue(screen, screen.contains("Album favorit"));
        assertFalse(screen, screen.contains("Lagu wajib sore ini"));
    }

    @Test
    public void aGuestWhoLikesIsSentToSignIn() {
        // Skipping on PrepareActivity leaves a guest on a feed showing "Siaran kami". A like tap
        // must open LoginActivity and store no like for social-feed-13.
        host.device.launch(PrepareActivity.class);
        host.device.tap("txt_skip");
        host.device.await("the feed", () -> host.device.find("Siaran kami") != null);
        host.device.tap("btnLike");
        assertTrue(host.device.current() instanceof LoginActivity);
        assertTrue(host.backend.store().owners("like", "social-feed-13").isEmpty());
    }

    @Test
    public void aVideoPostOpensTheVideoPlayer() {
        signIn();
        FragmentManager fragments = ((FragmentActivity) host.device.current()).getSupportFragmentManager();
        List<Fragment> created = new ArrayList<>();
        // The callback is registered with recursion on, so fragments created in child managers are
        // recorded too. Tapping row 7 must create exactly one fragment, a VideoFragment, while the
        // container still holds HomeFragment.
        fragments.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                created.add(f);
            }
        }, true);
        host.device.tap(rowAt(7));
        assertEquals(1, created.size());
        assertTrue(String.valueOf(created), created.get(0) instanceof VideoFragment);
        assertTrue(fragments.findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
    }

    /**
     * Sign-in is complete for these tests only once the first post's text is found, because list()
     * and rowAt() locate the feed through that text.
     */
    private void signIn() {
        host.signIn();
        host.device.await("the feed", () -> host.device.find("Lagu wajib sore ini") != null);
    }

    /** The feed row that shows this text. */
    private View row(String text) {
        // Climbs parents from the view holding the text until the parent is a RecyclerView. The
        // text must be on screen inside a feed row.
        View v = host.device.find(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * The list is reached through a row, so it only works while "Lagu wajib sore ini", or the
     * given text, is displayed.
     */
    private RecyclerView list(String text) {
        return (RecyclerView) row(text).getParent();
    }

    /** The feed row at this position, scrolled into view. */
    private View rowAt(int position) {
        // Settling after the scroll lets the holder for the position be bound.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // itemView would then throw.
        RecyclerView feed = list("Lagu wajib sore ini");
        feed.scrollToPosition(position);
        host.device.settle();
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }
}
