/*
 * Seeds extra radio contents into the backend store, opens a radio profile through RadioSteps and
 * checks its three "see all" lists. The shows and hosts lists name their entries, the contents
 * list grows by pages as it is scrolled to its end, and tapping a content starts it playing.
 * RadioSteps wraps the same TestHost, so both fields share one device and backend. The seeding is
 * done before the radio is opened, so the store already holds every item when the list asks for
 * them.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.moreinfo;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.RadioSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "see all" lists of a radio profile: every show, every announcer, and the radio's contents
 * paged on as the list scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RadioSteps.PHONE)
public class RadioMoreInfoTest {

    @Rule
    public final TestHost host = new TestHost();
    private final RadioSteps app = new RadioSteps(host);

    @Test
    public void seeAllListsEveryShowHostAndPagesThroughTheContents() {
        // 66 contents: three pages of 30
        for (int i = 0; i < 60; i++) {
            // deepCopy keeps the put below from altering radio-content-1 itself, as each copy
            // changes only id and name.
            JsonObject c = host.backend.store().get("radioContents", "radio-content-1").deepCopy();
            c.addProperty("id", "radio-content-extra-" + i);
            c.addProperty("name", "Extra talk " + i);
            host.backend.store().put("radioContents", c);
        }
        app.signIn().openRadio("Radio Satu");

        app.tap("btn_more_shows");
        app.show("Akhir Pekan");
        app.show("Pagi Ceria");
        host.device.back();
        app.tap("btn_more_hosts");
        app.show("Rudi Radio");
        app.show("Ayu Lestari");
        host.device.back();

        app.tap("btn_more_contents");
        // The last seeded item is already on the first page.
        app.show("Extra talk 59");
        RecyclerView list = (RecyclerView) app.show("rv_content");
        for (int page = 1; page <= 3; page++) {
            // Pages 1, 2 and 3 await 30, 60 and 66 rows, since min caps the last page at the
            // total; scrolling to the last loaded row then asks for the next page.
            int expected = Math.min(30 * page, 66);
            host.device.await("page " + page, () -> list.getAdapter().getItemCount() == expected);
            list.scrollToPosition(expected - 1);
            app.frames();
        }
        // After the third page the original content is reachable and the count has stopped at 66.
        app.show("Talk: City Traffic");
        assertEquals(66, list.getAdapter().getItemCount());

        app.tap("Talk: City Traffic");
        // Tapping a content starts it in the player, so the current activity reports that
        // content's id as playing.
        assertEquals("radio-content-1", ((BaseActivity) host.device.current()).getPlayingId());
    }
}
