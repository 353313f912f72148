package com.mirolio.strom.mobile.app.crayonpedia;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import device.Device;

/**
 * Test steps shared by the profile area's tests, for what this screen-less device does not do by
 * itself: the drawer's slide and a pager's tabs; and the player's state, for the tests that play.
 */
public final class AppSteps {

    private AppSteps() {
    }

    /** Waits until the text shows. */
    public static void waitFor(Device device, String text) {
        device.await(text, () -> device.find(text) != null);
    }

    /** Taps a tab of a pager and lets the pager slide to it. */
    public static void showTab(Device device, String title) {
        device.tap(title);
        // A second of idle time lets the pager's smooth scroll to the tapped page finish.
        device.idle(1000);
    }

    /** Opens the navigation drawer as the swipe from the edge does (its slide never ends here). */
    public static void openDrawer(Device device) {
        ((DrawerLayout) device.find("drawerLayout")).openDrawer(GravityCompat.START, false);
        // Opening without animation leaves no slide to wait for. settle then runs the drawer's
        // listeners and layout.
        device.settle();
    }

    /** Opens the drawer and taps the row or header view of this text or id, scrolling to it if needed. */
    public static void tapDrawer(Device device, String rowOrId) {
        openDrawer(device);
        // Rows further down may not be bound until scrolled to. Scrolling to the last row brings
        // them onto the screen.
        if (device.find(rowOrId) == null) {
            RecyclerView rows = device.current().findViewById(R.id.rvDrawer);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            device.settle();
        }
        View v = device.find(rowOrId);
        if (v == null) throw new AssertionError("no drawer entry " + rowOrId + " in\n" + device.text());
        device.tap(v);
        // the app closes the drawer with a slide that never ends here: end it
        DrawerLayout drawer = (DrawerLayout) device.find("drawerLayout");
        // The drawer may no longer be found if the tap started another screen.
        if (drawer != null) drawer.closeDrawer(GravityCompat.START, false);
        device.settle();
    }

    /** The state of the app's player (STATE_NONE while the screen has no player connected). */
    public static int playbackState(Device device) {
        // The current screen must be a BaseActivity.
        MediaControllerCompat controller = ((BaseActivity) device.current()).getMediaControllerCompat();
        PlaybackStateCompat s = controller == null ? null : controller.getPlaybackState();
        return s == null ? PlaybackStateCompat.STATE_NONE : s.getState();
    }
}
