/*
 * Tests direct messages end to end. One path opens an existing conversation from the drawer's
 * Messages list and sends in it. The other starts a first conversation from a profile reached
 * through followers and then followings. Each send is checked in the backend's store: the stored
 * message or the new room, plus exactly one direct notification to the recipient.
 */
package com.mirolio.strom.mobile.app.crayonpedia.directMessage;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class DirectMessageTest {

    @Rule
    public final TestHost host = new TestHost();

    /**
     * Only notifications of type "direct" for this account, so a test can count how many a send
     * created.
     */
    private List<JsonObject> messagesTo(String accountId) {
        return host.backend.store().where("notifications", n -> n.get("accountId").getAsString().equals(accountId)
                && n.get("eventType").getAsString().equals("direct"));
    }

    @Test
    public void roomsListOpensTheConversationWhereAMessageIsSent() {
        host.signIn();
        Device device = host.device;
        // tapDrawer opens the drawer, scrolls its rows if the entry is not found, taps it and
        // closes the drawer without a slide.
        AppSteps.tapDrawer(device, "Messages");
        waitFor(device, "Ayu Lestari");
        device.tap("Ayu Lestari");
        waitFor(device, "Hai Ayu!");
        waitFor(device, "Halo Dina, apa kabar?");
        device.type("etMessage", "Baik, terima kasih!");
        device.tap("btnSend");
        waitFor(device, "Baik, terima kasih!");
        // The message must be stored exactly once, in the room seeded for the two accounts.
        assertEquals(1, host.backend.store().where("directMessages", m -> m.get("message").getAsString().equals("Baik, terima kasih!")
                && m.get("roomId").getAsString().equals("profile-room-1")).size());
        // Exactly one direct notification for the recipient, so a send does not notify twice.
        assertEquals(1, messagesTo("acc-ayu").size());
    }

    @Test
    public void aFirstMessageFromAProfileOpensANewRoom() {
        host.signIn();
        Device device = host.device;
        // The drawer header's imgCover opens the signed-in user's own profile.
        AppSteps.tapDrawer(device, "imgCover");
        device.tap("tvFollowers");
        waitFor(device, "Ayu Lestari");
        device.tap("Ayu Lestari");
        // Each profile's handle is awaited to confirm the page loaded before its counters are
        // tapped.
        waitFor(device, "@ayu");
        device.tap("tvFollowings");
        waitFor(device, "Rudi Radio");
        device.tap("Rudi Radio");
        waitFor(device, "@radioadmin");
        device.tap("btnMessage");
        // Waits for the message box by its id, which shows the conversation screen is open.
        waitFor(device, "etMessage");
        device.type("etMessage", "Halo Rudi");
        device.tap("btnSend");
        waitFor(device, "Halo Rudi");
        assertEquals(1, messagesTo("acc-radio").size());
        // A single room including the radio account shows the first message created one room.
        assertEquals(1, host.backend.store().where("directRooms", r -> r.get("members").toString().contains("acc-radio")).size());
    }
}
