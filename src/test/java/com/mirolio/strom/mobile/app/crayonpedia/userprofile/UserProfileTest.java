/*
 * Robolectric tests of user profiles. openOwnProfile signs in as demo and opens the own profile
 * from the drawer, assigning device. openAyu goes on through the followers list to ayu's profile,
 * so every test must call one of them first. The tests check the header, follow state and follow
 * notifications, the large picture dialog, and each content tab.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Rule
    public final TestHost host = new TestHost();

    private Device device;

    /** Signs in as demo and opens the own profile from the drawer's header. */
    private void openOwnProfile() {
        host.signIn();
        device = host.device;
        AppSteps.tapDrawer(device, "imgCover");
        waitFor(device, "@demo");
    }

    /** From the own profile, through the followers list, to ayu's profile. */
    private void openAyu() {
        openOwnProfile();
        device.tap("tvFollowers");
        waitFor(device, "Ayu Lestari");
        device.tap("Ayu Lestari");
        waitFor(device, "@ayu");
    }

    @Test
    public void ownProfileShowsTheHeaderCountsAndAnEditButton() {
        openOwnProfile();
        // The own profile shows the edit button and the fab, but no follow button; the counts are
        // polled with waitFor because they may load after the name.
        assertEquals("Dina Demo", ((android.widget.TextView) device.find("tvName")).getText().toString());
        waitFor(device, "1 Followers");
        waitFor(device, "1 Followings");
        assertNotNull(device.find("Listens to everything."));
        assertNotNull(device.find("btnEdit"));
        assertEquals(null, device.find("btnFollow"));
        assertNotNull(device.find("fab"));
    }

    @Test
    public void followAndUnfollowAnotherUser() {
        openAyu();
        // Another user's profile has no edit button. It starts at "1 Followers" because demo
        // already follows ayu.
        assertEquals(null, device.find("btnEdit"));
        waitFor(device, "1 Followers");
        // Unfollow must drop the count to 0 and remove the relation from the store. Follow must
        // restore both.
        device.tap("Unfollow");
        waitFor(device, "0 Followers");
        assertNotNull(device.find("Follow"));
        assertFalse(host.backend.store().related("follow", "acc-demo", "acc-ayu"));
        device.tap("Follow");
        waitFor(device, "1 Followers");
        assertNotNull(device.find("Unfollow"));
        assertTrue(host.backend.store().related("follow", "acc-demo", "acc-ayu"));
        // After unfollowing and following again, ayu must hold exactly one follow notification in
        // the store.
        assertEquals(1, host.backend.store().where("notifications", n -> n.get("accountId").getAsString().equals("acc-ayu")
                && n.get("eventType").getAsString().equals("follow")).size());
    }

    @Test
    public void theProfilePictureOpensLarge() {
        openAyu();
        device.tap("imgProfile");
        // The picture opens in a dialog, and the wait lasts until its cover image has a drawable
        // loaded.
        device.await("the picture", () -> device.dialog() != null && ((android.widget.ImageView) device.find("cover")).getDrawable() != null);
    }

    @Test
    public void tabsListTheUsersContent() {
        openAyu();
        // Pairs of tab name and a title of ayu's expected in that tab, checked one after another
        // by scrolling to the title.
        String[][] tabs = {{"Podcast", "Obrolan Ayu"}, {"Series", "Cerita Malam"}, {"Playlist", "Lagu Ayu"},
                {"Video", "Ayu Live"}, {"Document", "Catatan Ayu"}, {"Program", "Pagi Ceria"}};
        for (String[] tab : tabs) {
            AppSteps.showTab(device, tab[0]);
            // other areas seed content of ayu's too: the row may lie further down the list
            device.scrollTo(tab[1]);
        }
    }
}
