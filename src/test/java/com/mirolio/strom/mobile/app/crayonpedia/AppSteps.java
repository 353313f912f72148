package com.mirolio.strom.mobile.app.crayonpedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import device.Device;

/**
 * Test steps shared by the profile area's tests, for what this screen-less device does not do by
 * itself: the drawer's slide, time passing for delayed work and animations, layouts that no frame
 * picks up, and views in dialog windows.
 */
public final class AppSteps {

    private AppSteps() {
    }

    /** Lets the app's clock run (delayed posts, slides, animations), then settles. */
    public static void idle(Device device, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        device.settle();
    }

    /**
     * Waits until the text shows. A list filled while its page was being attached keeps a layout
     * request that no frame of this device picks up: it is passed on here.
     */
    public static void waitFor(Device device, String text) {
        device.await(text, () -> {
            relayout(device.screen());
            return device.find(text) != null;
        });
    }

    private static void relayout(View v) {
        if (v.isLayoutRequested() && v.getParent() instanceof View && !((View) v.getParent()).isLayoutRequested()) v.requestLayout();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) relayout(((ViewGroup) v).getChildAt(i));
    }

    /** Taps a tab of a pager and lets the pager slide to it. */
    public static void showTab(Device device, String title) {
        device.tap(title);
        idle(device, 1000);
    }

    /** Opens the navigation drawer as the swipe from the edge does (its slide never ends here). */
    public static void openDrawer(Device device) {
        ((DrawerLayout) device.find("drawerLayout")).openDrawer(GravityCompat.START, false);
        device.settle();
    }

    /** Opens the drawer and taps the row or header view of this text or id, scrolling to it if needed. */
    public static void tapDrawer(Device device, String rowOrId) {
        openDrawer(device);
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
        if (drawer != null) drawer.closeDrawer(GravityCompat.START, false);
        device.settle();
    }

    /** Taps the view with this text in the dialog window in front. */
    public static void tapInDialog(Device device, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no dialog view \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        device.settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
