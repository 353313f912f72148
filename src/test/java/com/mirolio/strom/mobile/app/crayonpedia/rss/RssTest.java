/*
 * Adds an RSS feed as a series from the user's own profile. openRss() walks to the check form,
 * check() types a URL and presses check, and error() reads the URL field's error text. A URL is
 * checked first, which fills in the feed's title and description, and only then is it submitted;
 * the backend store is searched afterwards for playlists carrying rssUrl. The device field is set
 * by openRss(), so every test calls it before the other helpers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.rss;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class RssTest {

    @Rule
    public final TestHost host = new TestHost();

    private Device device;

    /** Own profile, the create button, then its RSS entry. */
    private void openRss() {
        host.signIn();
        device = host.device;
        AppSteps.tapDrawer(device, "imgCover");
        waitFor(device, "@demo");
        device.tap("fab");
        device.tap(device.current().findViewById(R.id.fabRSS)); // shown by its open animation
        // Gives the create menu's animation 400 ms before the check form is awaited.
        device.idle(400);
        waitFor(device, "btnCheck");
    }

    /**
     * Returns the URL field's error as a String, or null when the field has none.
     */
    private String error() {
        CharSequence e = ((TextInputLayout) device.find("ilUrl")).getError();
        return e == null ? null : e.toString();
    }

    private void check(String url) {
        device.type("tiUrl", url);
        device.tap("btnCheck");
    }

    @Test
    public void aCheckedFeedIsAddedAsASeries() {
        openRss();
        // The backend serves a feed file under its own host; a valid feed shows its title and
        // description before it can be submitted.
        check(host.backend.host() + "api/files/profile-feed.xml");
        waitFor(device, "Kabar Kampus");
        waitFor(device, "News from the campus radio.");
        device.tap("btnSubmit");
        device.await("the profile again", () -> device.find("btnEdit") != null);
        // The toast names the feed, and the one stored playlist is marked with rssUrl, kind
        // user-series and owner acc-demo.
        assertEquals("Kabar Kampus processing", ShadowToast.getTextOfLatestToast());
        List<JsonObject> series = host.backend.store().where("playlists", p -> p.has("rssUrl"));
        assertEquals(1, series.size());
        assertEquals("user-series", series.get(0).get("kind").getAsString());
        assertEquals("acc-demo", series.get(0).getAsJsonObject("owner").get("id").getAsString());
    }

    @Test
    public void anEmptyOrBadUrlShowsItsMessageAndCanBeCheckedAgain() {
        openRss();
        check("");
        // An empty URL sets no error on the field.
        assertNull(error());
        check("feed.example/rss");
        assertEquals("RSS url is invalid.", error());
        // A reachable URL that returns an image instead of a feed gets the same message, once the
        // server has answered.
        check(host.backend.host() + "api/files/avatar-demo.png");
        // Waits until the check is over, with the button back and no loading view, so the error is
        // not read too early.
        device.await("the check's answer", () -> device.find("btnCheck") != null && device.find("loading") == null);
        assertEquals("RSS url is invalid.", error());
        check(host.backend.host() + "api/files/profile-feed.xml");
        // After the errors a valid feed still checks, so the form stays usable.
        waitFor(device, "Kabar Kampus");
    }

    @Test
    public void aFeedAddedBeforeIsRefusedWithTheServersMessage() {
        openRss();
        check(host.backend.host() + "api/files/profile-feed.xml");
        waitFor(device, "Kabar Kampus");
        device.tap("btnSubmit");
        device.await("the profile again", () -> device.find("btnEdit") != null);
        device.tap("fab");
        // Reopens the RSS form the same way as openRss(), without signing in again.
        device.tap(device.current().findViewById(R.id.fabRSS));
        device.idle(400);
        check(host.backend.host() + "api/files/profile-feed.xml");
        waitFor(device, "Kabar Kampus");
        device.tap("btnSubmit");
        // The server refuses the duplicate: the form stays open and the store still holds one RSS
        // playlist.
        waitFor(device, "This RSS feed was already added.");
        assertNotNull(device.find("btnSubmit"));
        assertEquals(1, host.backend.store().where("playlists", p -> p.has("rssUrl")).size());
    }
}
