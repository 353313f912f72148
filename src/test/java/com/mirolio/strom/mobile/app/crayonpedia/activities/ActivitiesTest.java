/*
 * Signs in, opens the activity log from the navigation drawer, and checks in the screen's text
 * that the seeded entries appear newest first and that both play and download entries are
 * labelled.
 */
package com.mirolio.strom.mobile.app.crayonpedia.activities;

import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's activity log, from the drawer's "Activities": what he played, listened to and
 * downloaded, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void activitiesFromTheDrawer() {
        host.signIn();
        // signIn has already waited for MainActivity; this wait makes sure the drawer lookup below
        // runs on that screen.
        host.device.await("the main screen", () -> host.device.current() instanceof MainActivity);
        ((DrawerLayout) host.device.current().findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        // The drawer opens without animation, and settle lets it lay out so its "Activities" row
        // can be found and tapped.
        host.device.settle();
        host.device.tap("Activities");
        host.device.await("the activities", () -> host.device.find("Senja di Kota") != null);
        String screen = host.device.text();
        // Order is checked by where each title first appears in the dumped text, so a newer entry
        // must come at a lower index; on failure the whole screen text is the message.
        assertTrue(screen, screen.indexOf("Senja di Kota") < screen.indexOf("Radio Sosial")
                && screen.indexOf("Radio Sosial") < screen.indexOf("Obrolan Pagi"));
        assertTrue(screen, screen.contains("play · ") && screen.contains("download · "));
    }
}
