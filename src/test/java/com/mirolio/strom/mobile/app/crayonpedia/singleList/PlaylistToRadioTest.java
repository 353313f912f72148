package com.mirolio.strom.mobile.app.crayonpedia.singleList;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class PlaylistToRadioTest {

    @Rule
    public final TestHost host = new TestHost();

    /** Signs in as the radio admin and opens the radio list for his playlist Radio Mix; the device. */
    private Device openPlaylistToRadio() {
        host.signIn("radioadmin", "radio123");
        Device device = host.device;
        AppSteps.tapDrawer(device, "imgCover");
        waitFor(device, "@radioadmin");
        AppSteps.showTab(device, "Playlist");
        waitFor(device, "Radio Mix");
        device.tap("btnMore");
        device.tap("Add to Radio");
        waitFor(device, "Playlist to Radio");
        return device;
    }

    @Test
    public void aRadioAdminPutsHisPlaylistOnHisRadio() {
        Device device = openPlaylistToRadio();
        // his one radio, once: the list asks for no page after the whole role list
        assertEquals(1, ((RecyclerView) device.find("rv_content")).getAdapter().getItemCount());
        device.tap("Radio Satu");
        device.await("the radio set", () -> host.backend.store().get("playlists", "profile-playlist-1").has("radioId"));
        assertEquals("radio-satu", host.backend.store().get("playlists", "profile-playlist-1").get("radioId").getAsString());
        waitFor(device, "@radioadmin");
    }

    @Test
    public void theListOfRadiosRecreatedBySystemGoesBackToThePlaylists() {
        Device device = openPlaylistToRadio();
        // the list's adapter comes from the playlist's actions, which the system does not keep
        device.recreate();
        waitFor(device, "@radioadmin");
        assertFalse(device.text().contains("Playlist to Radio"));
    }
}
