/*
 * Opens the referral screen from the drawer and checks the user's code, the ranking and the
 * reward, then redeeming codes: a friend's code is accepted and stored, while an unknown code and
 * the user's own code are refused. openReferral() sets the device field from the TestHost rule, so
 * each test calls it before anything else. The backend store is read at the end to count the
 * referral rows stored for acc-demo.
 */
package com.mirolio.strom.mobile.app.crayonpedia.referral;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
public class ReferralTest {

    @Rule
    public final TestHost host = new TestHost();

    private Device device;

    private void openReferral() {
        host.signIn();
        device = host.device;
        AppSteps.tapDrawer(device, "Referral");
        // DINA2024 is the signed-in user's own code; waiting for it makes sure the screen has
        // loaded.
        waitFor(device, "DINA2024");
    }

    @Test
    public void codeRankingRulesAndRedeemingAFriendsCode() {
        openReferral();
        waitFor(device, "Ayu Lestari");
        waitFor(device, "#1");
        waitFor(device, "Not ranked yet");
        waitFor(device, "Premium 1 Month");
        // A friend's code; the referral stored for it points to profile-code-ayu.
        device.type("etCode", "ayu777");
        device.tap("btnRedeem");
        waitFor(device, "Referral code redeemed");
        // Once a code is redeemed, the redeem form is taken off the screen.
        assertNull(device.find("containerRedeem"));
        List<JsonObject> mine = host.backend.store().where("referrals", f -> f.get("accountId").getAsString().equals("acc-demo"));
        assertEquals(1, mine.size());
        assertEquals("profile-code-ayu", mine.get(0).get("codeId").getAsString());
    }

    @Test
    public void anUnknownOrOwnCodeIsRefusedWithItsMessage() {
        openReferral();
        device.type("etCode", "NOPE00");
        device.tap("btnRedeem");
        waitFor(device, "Referral code not found");
        device.idle(4000); // the message's time on screen
        device.type("etCode", "DINA2024");
        device.tap("btnRedeem");
        waitFor(device, "You cannot redeem your own code");
        // After both refusals the redeem form is still there and no referral row was written.
        assertNotNull(device.find("containerRedeem"));
        assertEquals(0, host.backend.store().where("referrals", f -> f.get("accountId").getAsString().equals("acc-demo")).size());
    }
}
