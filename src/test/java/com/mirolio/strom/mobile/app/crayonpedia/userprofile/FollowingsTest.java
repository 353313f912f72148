/*
 * Robolectric tests of the followings list, opened from the own profile reached through the drawer
 * header. openFollowings signs in, waits for the "1 Followings" count and opens the list; both
 * tests need it first, because it also sets device. The first test toggles the follow of ayu and
 * checks both the button and the store. The second refreshes and checks that the first page comes
 * back.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class FollowingsTest {

    @Rule
    public final TestHost host = new TestHost();

    private Device device;

    /**
     * Must run first in each test: it assigns device, which is null until then.
     */
    private void openFollowings() {
        host.signIn();
        device = host.device;
        AppSteps.tapDrawer(device, "imgCover");
        waitFor(device, "1 Followings");
        device.tap("tvFollowings");
        waitFor(device, "Ayu Lestari");
    }

    @Test
    public void followingsListUnfollowsAndFollowsAgainAndOpensTheProfile() {
        openFollowings();
        assertNotNull(device.find("Followings"));
        device.tap("btn_unfollow");
        // The store is polled because the unfollow request is asynchronous; the button only
        // changes to btn_follow afterwards.
        device.await("unfollowed", () -> !host.backend.store().related("follow", "acc-demo", "acc-ayu"));
        waitFor(device, "btn_follow");
        device.tap("btn_follow");
        device.await("followed", () -> host.backend.store().related("follow", "acc-demo", "acc-ayu"));
        waitFor(device, "btn_unfollow");
        device.tap("Ayu Lestari");
        waitFor(device, "@ayu");
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() {
        openFollowings();
        device.refresh();
        RecyclerView list = (RecyclerView) device.find("rv_content");
        // The adapter's isFirstLoad flag must turn false again after the refresh; the cast assumes
        // the list uses an EndlessScrollAdapter.
        device.await("the first page again", () -> !((EndlessScrollAdapter<?, ?>) list.getAdapter()).isFirstLoad());
        waitFor(device, "Ayu Lestari");
        // An empty-content view would show if the refreshed page came back empty; the follow must
        // also still be stored.
        assertFalse(device.find("view_no_content") != null);
        assertTrue(host.backend.store().related("follow", "acc-demo", "acc-ayu"));
    }
}
