/*
 * Robolectric tests of switching to the dark theme from the drawer's Themes screen. They keep the
 * activity in front before the switch and wait for a different MainActivity. They then compare the
 * colorText1 attribute against the light and dark text colours, and the second test goes back
 * between the tap and the restart.
 */
package com.mirolio.strom.mobile.app.crayonpedia.themes;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;
import com.mirolio.strom.mobile.app.crayonpedia.setting.SettingUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void theDarkThemeRestartsTheAppInIt() {
        host.signIn();
        Device device = host.device;
        Activity before = device.current();
        // Resolving colorText1 to the light colour first proves the test starts in the light
        // theme, so the later change is caused by the tap.
        assertEquals(ContextCompat.getColor(before, R.color.text1_light), ThemeHelper.getColorAttr(before, R.attr.colorText1));
        AppSteps.tapDrawer(device, "Themes");
        waitFor(device, "Dark");
        device.tap("btnDark");
        // Virtual time is advanced so the delayed restart fires before waiting for the new screen.
        device.idle(1500); // the restart waits a moment
        // Identity with the old activity is compared, because only a new MainActivity instance
        // shows the restart happened.
        device.await("the restarted main screen", () -> device.current() != before && device.current() instanceof MainActivity);
        assertEquals(CustomProject.DARK_THEME, SettingUtil.getTheme(device.current()));
        // The old activity only supplies the expected dark colour; the actual value is resolved
        // from the new activity's theme.
        assertEquals(ContextCompat.getColor(before, R.color.text1_dark), ThemeHelper.getColorAttr(device.current(), R.attr.colorText1));
        // The old activity must have been destroyed, not merely left behind the new one.
        assertTrue(before.isDestroyed());
    }

    @Test
    public void theDarkThemeIsPutOnAlsoWhenTheUserGoesBackMeanwhile() {
        host.signIn();
        Device device = host.device;
        Activity before = device.current();
        AppSteps.tapDrawer(device, "Themes");
        waitFor(device, "Dark");
        device.tap("btnDark");
        // Going back right after choosing Dark must not cancel the pending restart; the new
        // MainActivity still comes up dark.
        device.back();
        device.idle(1500);
        device.await("the restarted main screen", () -> device.current() != before && device.current() instanceof MainActivity);
        assertEquals(ContextCompat.getColor(before, R.color.text1_dark), ThemeHelper.getColorAttr(device.current(), R.attr.colorText1));
    }
}
