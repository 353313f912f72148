package com.mirolio.strom.mobile.app.crayonpedia.navigationDrawer;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

import device.Device;

/**
 * Test helper: opens the main screen's navigation drawer as the swipe from the edge does (its
 * slide never ends on a screen that is not drawn) and taps a row or the header.
 */
public final class Drawer {

    private Drawer() {
    }

    public static void open(Device device) {
        ((DrawerLayout) device.find("drawerLayout")).openDrawer(GravityCompat.START, false);
        device.settle();
    }

    /** Opens the drawer and taps the row or header view of this text or id, scrolling to it if needed. */
    public static void tap(Device device, String rowOrId) {
        open(device);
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
}
