/*
 * Robolectric tests of the notification list of the signed-in demo account, which starts with
 * three unread notifications. openNotifications must run first in each test: it signs in, waits
 * for the badge, opens the list and stores host.device in the device field that badge() and the
 * tests use. badge() reads the unread count kept by the current BaseActivity. The tests check
 * paging, marking one or all notifications read in the backend store, and that the count drops
 * once per notification.
 */
package com.mirolio.strom.mobile.app.crayonpedia.notification;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Rule
    public final TestHost host = new TestHost();

    /**
     * Null until openNotifications sets it from host.device.
     */
    private Device device;

    /** Signs in, waits for the badge of the three unread notifications and opens the list. */
    private void openNotifications() {
        host.signIn();
        device = host.device;
        AppSteps.openDrawer(device);
        // The badge text "3" shows once the unread count has loaded, before the list is opened.
        waitFor(device, "3");
        AppSteps.tapDrawer(device, "Notifications");
        waitFor(device, "Ayu Lestari message you");
    }

    private int badge() {
        return ((BaseActivity) device.current()).getNotifyCount();
    }

    @Test
    public void listPagesOnAndATapReadsTheNotificationAndOpensItsConversation() {
        openNotifications();
        RecyclerView list = (RecyclerView) device.find("rvContent");
        // Scrolling to row 19 makes the list ask for its next page. Only after that page arrives,
        // 21 rows in the adapter, does row 20 exist to scroll to.
        list.scrollToPosition(19);
        device.idle(400); // the next page is shown after a short delay
        device.await("the second page", () -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(20);
        waitFor(device, "liked your playlist (21)");

        list.scrollToPosition(0);
        device.settle();
        device.tap("Ayu Lestari message you");
        waitFor(device, "Hai Ayu!");
        waitFor(device, "Halo Dina, apa kabar?");
        // Tapping the notification marks it read in the store, and the badge goes from 3 to 2.
        assertTrue(host.backend.store().get("notifications", "profile-notif-1").get("read").getAsBoolean());
        assertEquals(2, badge());
    }

    @Test
    public void markAllReadClearsTheBadge() {
        openNotifications();
        device.tap("btnMarkRead");
        device.tap("Mark as read");
        device.await("the badge cleared", () -> badge() == 0);
        // Every notification of acc-demo is checked, not only the ones loaded into the list.
        for (JsonObject n : host.backend.store().where("notifications", n -> n.get("accountId").getAsString().equals("acc-demo"))) {
            assertTrue(n.get("read").getAsBoolean());
        }
    }

    @Test
    public void aFollowNotificationOpensTheProfileAndLowersTheBadgeOnlyOnce() {
        openNotifications();
        device.tap("started following you");
        device.await("the profile", () -> ((BaseActivity) device.current()).getSupportFragmentManager()
                .findFragmentById(com.mirolio.strom.mobile.app.crayonpedia.R.id.fragmentContainer) instanceof UserProfileFragment);
        waitFor(device, "@ayu");
        // Going back and tapping the same follow notification again must leave the badge at 2,
        // since a notification already read does not lower it twice.
        device.back();
        waitFor(device, "started following you");
        device.tap("started following you");
        waitFor(device, "@ayu");
        assertEquals(2, badge());
    }
}
