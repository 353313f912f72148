package com.mirolio.strom.mobile.app.crayonpedia.singleList;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;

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

    @Test
    public void aRadioAdminPutsHisPlaylistOnHisRadio() {
        host.signIn("radioadmin", "radio123");
        Device device = host.device;
        AppSteps.tapDrawer(device, "imgCover");
        waitFor(device, "@radioadmin");
        AppSteps.showTab(device, "Playlist");
        waitFor(device, "Radio Mix");
        device.tap("btnMore");
        device.tap("Add to Radio");
        waitFor(device, "Playlist to Radio");
        device.tap("Radio Satu");
        device.await("the radio set", () -> host.backend.store().get("playlists", "profile-playlist-1").has("radioId"));
        assertEquals("radio-satu", host.backend.store().get("playlists", "profile-playlist-1").get("radioId").getAsString());
        waitFor(device, "@radioadmin");
    }
}
