/*
 * Signs in, opens the document form through the floating button's menu, and drives the category
 * picker. It lists the general categories, and typing narrows them regardless of case. A tap
 * closes the picker and adds a chip, and the chip's remove button takes it off again.
 */
package com.mirolio.strom.mobile.app.crayonpedia.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Picking categories for a new document (the create menu's "Document"): the picker lists the
 * general categories, its search box narrows them, a tap adds one as a chip, which can be taken
 * off again.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void pickACategory() {
        host.signIn();
        host.device.await("the feed", () -> host.device.find("fab") != null);
        host.device.tap("fab");
        host.device.tap(host.device.current().findViewById(R.id.fabDocument));
        // Moves the looper clock 400 ms so delayed work started by the tap runs before the new
        // screen is settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        host.device.settle();

        host.device.tap("btnAddCategory");
        String picker = host.device.text();
        assertTrue(picker, picker.contains("Musik") && picker.contains("Berita") && picker.contains("Komedi"));
        host.device.type("etSearch", "BER");
        // Uppercase "BER" leaving exactly one row shows the search ignores case and matches only
        // "Berita".
        assertEquals(1, ((RecyclerView) host.device.find("rvCategory")).getAdapter().getItemCount());
        host.device.tap("Berita");
        // No dialog after the tap shows the picker closed itself once a category was chosen.
        assertNull(host.device.dialog());

        // Looked up again on the form: here the same id names the chip list, not the picker's
        // list.
        RecyclerView chips = host.device.current().findViewById(R.id.rvCategory);
        assertEquals(1, chips.getAdapter().getItemCount());
        assertTrue(host.device.text().contains("Berita"));
        host.device.tap("btnRemove");
        // The adapter count drops straight after the tap, so removal needs no wait.
        assertEquals(0, chips.getAdapter().getItemCount());
    }
}
