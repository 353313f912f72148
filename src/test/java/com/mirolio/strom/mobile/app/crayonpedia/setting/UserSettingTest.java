/*
 * Opens the user settings from the drawer and checks that new profile and cover pictures are
 * uploaded to the account, and that the chosen home tab is stored and used when the home screen
 * returns. pick() grants storage permissions, taps a button, writes the picture into the app's
 * cache dir and hands that file to the device's picker. The uploads are compared byte for byte
 * with the backend's stored files, whose paths on the account begin with "files/".
 */
package com.mirolio.strom.mobile.app.crayonpedia.setting;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {

    @Rule
    public final TestHost host = new TestHost();

    private Device device;

    private void openSettings() {
        host.signIn();
        device = host.device;
        AppSteps.tapDrawer(device, "btnUserSetting");
        waitFor(device, "@demo");
    }

    /** Taps the button and picks the picture in the gallery that the chooser offers. */
    private void pick(String button, byte[] picture) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.tap(button);
        File file = new File(app.getCacheDir(), "gallery-" + button + ".png");
        Files.write(file.toPath(), picture);
        device.pick(file);
    }

    @Test
    public void newProfileAndCoverPicturesAreUploadedToTheAccount() throws Exception {
        openSettings();
        // The backend's own avatar image serves as the picture to upload.
        byte[] avatar = host.backend.store().file("avatar-demo.png").data;
        pick("btnChangeProfile", avatar);
        waitFor(device, "Picture saved");
        JsonObject images = host.backend.store().get("accounts", "acc-demo").getAsJsonObject("images");
        String profile = images.get("image150").getAsString();
        // Stripping the "files/" prefix from the image150 path gives the stored file's name, so
        // "files/x.png" becomes "x.png".
        assertArrayEquals(avatar, host.backend.store().file(profile.substring("files/".length())).data);

        pick("btnChangeCover", avatar);
        // Polls the images object until a coverImages entry appears.
        device.await("the cover saved", () -> images.has("coverImages"));
        String cover = images.getAsJsonObject("coverImages").get("coverImage640").getAsString();
        assertArrayEquals(avatar, host.backend.store().file(cover.substring("files/".length())).data);
    }

    @Test
    public void theHomeOpensOnTheTabPickedInTheSettings() {
        openSettings();
        device.tap("btnHomeTab");
        device.tap("Discover");
        // Picking Discover stores tab position 1 before the settings are left.
        assertEquals(1, SettingUtil.getHomeTabPosition(device.current()));
        device.back();
        device.await("the home tabs", () -> device.find("viewpagertab") != null);
        // Back on the home screen, the tab layout opens at the stored position.
        assertEquals(1, ((TabLayout) device.find("viewpagertab")).getSelectedTabPosition());
    }
}
