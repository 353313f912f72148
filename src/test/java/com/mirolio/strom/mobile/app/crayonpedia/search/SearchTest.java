/*
 * Exercises the search screen: results grouped by category under a top result, a "See all" view
 * that pages, playing or opening a result, and the search history shown while the query is empty.
 * search() types a query and presses the search button, and rows() reads the item count of the
 * rv_content list. host.device.text() renders the screen as "id: text" lines, which the tests
 * compare directly. The last test uses RealmSearchHistory without the UI to check how many entries
 * it keeps.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmSearchHistory;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final TestHost host = new TestHost();

    private void search(String query) {
        host.device.type("etSearch", query);
        host.device.tap("btnSearch");
    }

    private int rows() {
        return ((RecyclerView) host.device.find("rv_content")).getAdapter().getItemCount();
    }

    @Test
    public void searchesEveryCategoryWithTopResultsSeesAllOfOneAndOpensAnAccount() {
        host.signIn();
        host.device.tap("action_search");
        search("embun");
        String results = host.device.text();
        // The screen text starts with the query field, then the Top Results section with one
        // title, then the categories.
        assertTrue(results, results.startsWith("etSearch: embun\ntv_section_title: Top Results\ntv_title: Embun\n"));
        assertTrue(results, results.contains("tv_section_title: music\ntv_title: Embun Pagi\n"));
        // The grouped view shows only five of the six music matches; See all below loads all six.
        assertEquals("top result, five of six musics, artist, album, account, upload", 10, rows());

        host.device.tap("See all");
        host.device.await("all six musics", () -> rows() == 6);
        host.device.back();
        ((RecyclerView) host.device.find("rv_content")).scrollToPosition(9);
        host.device.await("the account group", () -> host.device.text().contains("tv_section_title: account\ntv_title: Embun Sari\n"));
        host.device.tap("Embun Sari");
        String profile = host.device.text();
        assertTrue(profile, profile.contains("tvUsername: @embun"));
    }

    @Test
    public void aTappedPlayableResultPlaysAsFromTheSearch() {
        host.signIn();
        host.device.tap("action_search");
        search("cerita");
        host.device.tap("Cerita Embun");
        assertEquals("search-upload-1", SvaraQueueManager.getInstance().getCurrent().getId());
        // The queue's current item records Search as its source.
        assertEquals("Search", SvaraQueueManager.getInstance().getCurrent().getSourceContentType());
    }

    @Test
    public void aRadioContentsSheetNamesItsRadio() {
        // Signs in as the radio admin instead of the default user.
        host.signIn("radioadmin", "radio123");
        host.device.tap("action_search");
        search("old songs");
        host.device.longPress("Talk: Old Songs");
        host.device.await("the sheet", () -> host.device.find("Go to Radio") != null);
        // The sheet's first lines are the content's title and, as its subtitle, the radio's name.
        assertTrue(host.device.text(), host.device.text().startsWith("tv_title: Talk: Old Songs\ntv_subtitle_1: Radio Satu\n"));
    }

    @Test
    public void oneCategoryIsPagedAsTheListScrolls() {
        // Seeds 25 uploads named Kabut 1 to Kabut 25, so one category holds more than a first page
        // of 20.
        for (int i = 1; i <= 25; i++) {
            JsonObject upload = new JsonObject();
            upload.addProperty("id", "search-test-upload-" + i);
            upload.addProperty("name", "Kabut " + i);
            host.backend.store().put("uploads", upload);
        }
        host.signIn();
        host.device.tap("action_search");
        search("kabut");
        host.device.tap("See all");
        host.device.await("the first page", () -> rows() == 20);
        RecyclerView list = (RecyclerView) host.device.find("rv_content");
        list.scrollToPosition(19);
        // Scrolling to the 20th row loads the remaining five.
        host.device.await("the next page", () -> rows() == 25);
    }

    @Test
    public void searchesAreKeptNewestFirstAndRunAgainOrDeletedFromTheHistory() {
        host.signIn();
        host.device.tap("action_search");
        search("embun");
        search("kabut");
        // Searching embun again moves it to the top instead of adding a second entry, so the
        // history lists two queries.
        search("embun");
        host.device.back();
        // Back from the results leaves the field empty and shows the history, newest first.
        assertEquals("etSearch: [Search]\ntv_history: embun\ntv_history: kabut\n", host.device.text());

        // Tapping a history entry runs that query again and makes it the newest.
        host.device.tap("kabut");
        assertTrue(host.device.text().contains("etSearch: kabut"));
        host.device.back();
        // The etSearch line is stripped, so this checks only the order of the history rows.
        assertEquals("tv_history: kabut\ntv_history: embun\n", host.device.text().replace("etSearch: [Search]\n", ""));
        // Deletes the first entry, kabut.
        host.device.tap("btnDelete");
        // Lets the deletion finish before the screen is read.
        host.device.settle();
        assertEquals("etSearch: [Search]\ntv_history: embun\n", host.device.text());
        host.device.tap("btnDelete");
        assertEquals("etSearch: [Search]\n", host.device.text());

        host.device.back();
        // With the history showing, back closes the search screen.
        assertNull("back leaves the search", host.device.find("etSearch"));
    }

    @Test
    public void anEmptyQueryIsIgnoredAndAQueryWithNoMatchSaysNotFound() {
        host.signIn();
        host.device.tap("action_search");
        host.device.tap("btnSearch");
        // Pressing search with an empty field shows no results frame.
        assertNull("no results", host.device.find("frameSearch"));
        search("zzzz");
        host.device.await("the empty state", () -> host.device.text().contains("text_empty: Not found"));
        host.device.back();
        // A query with no matches is still saved to the history.
        assertEquals("etSearch: [Search]\ntv_history: zzzz\n", host.device.text());
    }

    @Test
    public void theHistoryKeepsTheThirtyNewestSearches() throws InterruptedException {
        // Each save is followed by idling the main looper so it completes, and the 2 ms sleep
        // keeps successive saves at least that far apart.
        RealmSearchHistory history = RealmSearchHistory.init();
        for (int i = 1; i <= 31; i++) {
            history.save("q" + i);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        List<String> kept = new ArrayList<>();
        history.getHistories(list -> list.forEach(h -> kept.add(h.getHistory())));
        // After 31 saves only 30 remain: q1, the oldest, is gone and q31 comes first.
        assertEquals(30, kept.size());
        assertEquals("q31", kept.get(0));
        assertFalse(kept.contains("q1"));
    }
}
