package com.mirolio.strom.mobile.app.crayonpedia.userprofile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.navigationDrawer.Drawer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Rule
    public final TestHost host = new TestHost();

    /**
     * Waits until the text shows. A list filled while its page was being attached keeps a layout
     * request that no frame of this screen-less device picks up: it is passed on here.
     */
    private void waitFor(String text) {
        host.device.await(text, () -> {
            relayout(host.device.screen());
            return host.device.find(text) != null;
        });
    }

    private static void relayout(View v) {
        if (v.isLayoutRequested() && v.getParent() instanceof View && !((View) v.getParent()).isLayoutRequested()) v.requestLayout();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) relayout(((ViewGroup) v).getChildAt(i));
    }

    private void showTab(String title) {
        host.device.tap(title);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's slide
        host.device.settle();
    }

    @Test
    public void explore() throws Exception {
        host.signIn();
        Drawer.tap(host.device, "imgCover");
        waitFor("@demo");
        host.device.tap("tvFollowers");
        waitFor("Ayu Lestari");
        host.device.tap("Ayu Lestari");
        waitFor("@ayu");
        System.out.println("AYU\n" + host.device.text());
        String[][] tabs = {{"Podcast", "Obrolan Ayu"}, {"Series", "Cerita Malam"}, {"Playlist", "Lagu Ayu"}, {"Video", "Ayu Live"}, {"Document", "Catatan Ayu"}, {"Program", "Pagi Ceria"}};
        for (String[] tab : tabs) {
            showTab(tab[0]);
            waitFor(tab[1]);
        }
        System.out.println("END\n" + host.device.text());
    }
}
