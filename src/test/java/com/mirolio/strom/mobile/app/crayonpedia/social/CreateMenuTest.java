/*
 * Robolectric test that drives the signed-in app through the TestHost device. It waits for the
 * feed's fab, opens its menu and checks that the playlist and document entries are clickable. It
 * then taps each entry in turn and checks which fragment ends up in the fragment container.
 * Between the two runs it goes back, so the fab can be tapped again.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.document.FragmentCreateDocument;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.NewPlaylistFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The feed's create button: it opens its menu (series, podcast, playlist, video, document), whose
 * entries start the creators once the menu has closed.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMenuTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void createButtonMenuStartsTheCreators() {
        host.signIn();
        host.device.await("the feed", () -> host.device.find("fab") != null);
        host.device.tap("fab");
        View playlist = host.device.current().findViewById(R.id.fabPlaylist);
        assertTrue(playlist.isClickable());
        assertTrue(host.device.current().findViewById(R.id.fabDocument).isClickable());
        host.device.tap(playlist);
        // Virtual time on the main looper is advanced 400 ms before settling, so any work the tap
        // posted with a delay runs before the container is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        host.device.settle();
        assertTrue(front() instanceof NewPlaylistFragment);

        // Back leaves the playlist creator. The menu is reopened and the document entry is looked
        // up afresh on the current activity.
        host.device.back();
        host.device.tap("fab");
        host.device.tap(host.device.current().findViewById(R.id.fabDocument));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        host.device.settle();
        assertTrue(front() instanceof FragmentCreateDocument);
    }

    /**
     * Reads the container fragmentContainer from the current activity's support fragment manager.
     * The cast assumes that activity is a FragmentActivity.
     */
    private Fragment front() {
        return ((FragmentActivity) host.device.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
