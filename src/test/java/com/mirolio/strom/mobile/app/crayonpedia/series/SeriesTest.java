/*
 * UI tests of series, which the backend store keeps among "playlists" with their podcasts in
 * "playlistContents". One test walks a series page reached from the signed-in user's profile,
 * covering stats, dislikes, play and comments. Another renames the series through an editor that
 * the system recreates. The third builds a new series from podcasts picked across a paged list of
 * the user's own uploads. Results are checked on screen through RadioSteps and in the store, with
 * each asynchronous save awaited before asserting.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.RadioSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import backend.Store;

/**
 * The series page (from the series of the signed-in user's profile) and making a series out of
 * one's podcasts (from the library's series).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RadioSteps.PHONE)
public class SeriesTest {

    @Rule
    public final TestHost host = new TestHost();
    private final RadioSteps app = new RadioSteps(host);

    @Test
    public void theSeriesPageShowsItsPodcastsAndCommentsAndTakesReactions() {
        Store store = host.backend.store();
        app.signIn().openMyProfile();
        app.tap("Series");
        app.tap("Dina Reads");
        app.show("Dina Reads: Chapter 2");
        assertEquals("A story, a chapter a week.", app.text("tvCaption"));
        // Like and comment counts may fill in after the page shows, so both are awaited together.
        host.device.await("stats", () -> "1".equals(app.text("tvLikeCount")) && "1".equals(app.text("tvCommentCount")));

        // The first tap adds the dislike relation and the second removes it, which leaves the
        // count at 0.
        app.tap("btnDisLike");
        host.device.await("disliked", () -> store.related("dislike-playlist", "acc-demo", "radio-series-1"));
        app.tap("btnDisLike");
        host.device.await("dislike taken back", () -> !store.related("dislike-playlist", "acc-demo", "radio-series-1"));
        assertEquals("0", app.text("tvDisLikeCount"));

        app.tap("btnPlay");
        // Play starts with radio-upload-3, the podcast that the last test's picks pair with
        // Chapter 1.
        assertEquals("radio-upload-3", app.activity().getPlayingId());

        app.tap("btnComment");
        app.show("Love this series.");
        host.device.type("etComment", "Waiting for chapter three!");
        app.tap("btnSend");
        app.show("Waiting for chapter three!");
        assertEquals("2", app.text("tvCommentCount"));
        // The store holds two comments for the series, the one already there and the one just
        // sent.
        assertEquals(2, store.where("comments", c -> "radio-series-1".equals(c.get("contentId").getAsString())).size());

        app.tap("btnComment");
        app.tap("Dina Reads: Chapter 2");
        app.show("The story goes on.");
        assertEquals("by @demo", app.text("tvUser"));
    }

    @Test
    public void aSeriesEditorMadeAnewStillUpdatesTheSeries() {
        Store store = host.backend.store();
        // Counted first, so the final equality shows the save renamed radio-series-1 instead of
        // adding a record.
        int series = store.all("playlists").size();
        app.signIn().openMyProfile();
        app.tap("Series");
        app.tap("Dina Reads");
        app.show("Dina Reads: Chapter 2");
        app.tap("btnEdit");
        // Recreates the editor before typing, so the new title must still be saved to the same
        // series.
        host.device.recreate();
        app.show("Dina Reads: Chapter 2");
        host.device.type("etTitle", "Dina Reads Aloud");
        app.tap("btnSave");

        host.device.await("the series renamed", () -> "Dina Reads Aloud".equals(store.get("playlists", "radio-series-1").get("name").getAsString()));
        assertEquals(series, store.all("playlists").size());
    }

    @Test
    public void aSeriesIsMadeFromThePodcastsPickedAmongAllOfOnesOwn() {
        Store store = host.backend.store();
        // 62 podcasts of one's own: the oldest is on the third page of 30
        for (int i = 0; i < 60; i++) {
            // Each deep copy of radio-upload-4 gets its own id and name, so it counts as another
            // podcast of the same owner.
            JsonObject upload = store.get("uploads", "radio-upload-4").deepCopy();
            upload.addProperty("id", "radio-upload-extra-" + i);
            upload.addProperty("name", "Extra reading " + i);
            store.put("uploads", upload);
        }
        app.signIn();
        app.tap("Series");
        app.tap("fab");
        host.device.type("etTitle", "Bedtime Stories");
        app.tap("btnAddPodcast");
        app.tap("Extra reading 59");
        // Climbs from the row text to its RecyclerView, whose adapter count shows how many pages
        // have loaded.
        View row = app.show("Extra reading 58");
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row;
        for (int page = 1; page <= 3; page++) {
            // With pages of 30, the count grows to 30, 60 and then 62, since min(90, 62) is 62.
            // Scrolling to the last loaded item lets the next page load before the following
            // round.
            int expected = Math.min(30 * page, 62);
            host.device.await("page " + page, () -> list.getAdapter().getItemCount() == expected);
            list.scrollToPosition(expected - 1);
            app.frames();
        }
        // This podcast is reachable only after the paging above; back then returns to the form,
        // where both picks must be listed.
        app.tap("Dina Reads: Chapter 1");
        host.device.back();
        app.show("Extra reading 59");
        app.show("Dina Reads: Chapter 1");
        app.tap("btnSave");

        host.device.await("the series saved", () -> !store.where("playlists", p -> "Bedtime Stories".equals(p.get("name").getAsString())).isEmpty());
        JsonObject series = store.where("playlists", p -> "Bedtime Stories".equals(p.get("name").getAsString())).get(0);
        // The saved series has kind "user-series" and owner acc-demo.
        assertEquals("user-series", series.get("kind").getAsString());
        assertEquals("acc-demo", series.getAsJsonObject("owner").get("id").getAsString());
        host.device.await("its podcasts saved", () -> store.where("playlistContents",
                e -> series.get("id").getAsString().equals(e.get("playlistId").getAsString())).size() == 2);
        Set<String> podcasts = new HashSet<>();
        for (JsonObject e : store.where("playlistContents", e -> series.get("id").getAsString().equals(e.get("playlistId").getAsString()))) {
            podcasts.add(e.get("contentId").getAsString());
        }
        // The contents are compared as a set, so the order of the two picks is not checked.
        assertEquals(Set.of("radio-upload-extra-59", "radio-upload-3"), podcasts);
    }
}
