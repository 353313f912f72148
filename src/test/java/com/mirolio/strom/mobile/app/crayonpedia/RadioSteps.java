package com.mirolio.strom.mobile.app.crayonpedia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;

import java.time.Duration;

/**
 * The steps the radio, podcast and series tests take through the app: waiting for a view (while
 * waiting, frames pass and the screen is laid out, as on a device), tapping it,
 * and the ways in that the app offers (the library's radios, the drawer's own profile).
 */
public final class RadioSteps {

    /** A phone's screen, 1080 by 1920 pixels (the tests' @Config qualifiers). */
    public static final String PHONE = "w540dp-h960dp-xhdpi";

    private final TestHost host;

    public RadioSteps(TestHost host) {
        this.host = host;
    }

    /** Signs in as "demo" (or the given user) and waits for the main screen. */
    public RadioSteps signIn(String username, String password) {
        host.signIn(username, password);
        host.device.await("the main screen", () -> host.device.current() instanceof MainActivity);
        return this;
    }

    public RadioSteps signIn() {
        return signIn("demo", "demo123");
    }

    public BaseActivity activity() {
        return (BaseActivity) host.device.current();
    }

    /** Waits until a view with this id name or text is shown, and returns it. */
    public View show(String key) {
        try {
            // Each check first lets frames pass, so the wait also moves the clock and lays the
            // screen out.
            host.device.await(key, () -> {
                frames();
                return host.device.find(key) != null;
            });
        } catch (AssertionError e) {
            // A failed wait reports what the screen showed.
            throw new AssertionError(e.getMessage() + " on screen:\n" + host.device.text());
        }
        return host.device.find(key);
    }

    public void tap(String key) {
        host.device.tap(show(key));
        // Lets the tap's posted work and animations run before the next step.
        frames();
    }

    /** The shown text of the view with this id name. */
    public String text(String id) {
        return ((TextView) show(id)).getText().toString();
    }

    /** Waits until nothing with this id name or text is shown. */
    public void gone(String key) {
        host.device.await(key + " gone", () -> {
            frames();
            return host.device.find(key) == null;
        });
    }

    /** How many shown text views read exactly this text. */
    public int count(String text) {
        frames();
        return count(host.device.screen(), text);
    }

    /** How many shown text views within the view with this id name read exactly this text. */
    public int count(String within, String text) {
        frames();
        return count(show(within), text);
    }

    private int count(View v, String text) {
        // Hidden views and their children count 0. A matching view counts 1 plus any matches below
        // it.
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    /** Library tab, its "Radio" list, then the radio. */
    public void openRadio(String name) {
        tap("Radio");
        // Each tap waits for its view, so the list has time to load the radios.
        tap(name);
        show("tv_radio_name");
    }

    /** The drawer's header opens the signed-in user's profile. */
    public void openMyProfile() {
        ((DrawerLayout) show("drawerLayout")).openDrawer(GravityCompat.START, false);
        tap("imgCover");
        ((DrawerLayout) show("drawerLayout")).closeDrawer(GravityCompat.START, false);
    }

    /**
     * Lets a few frames pass as on a device (the clock moves on, so animations, smooth scrolls and
     * delayed posts run) and lays the screen out.
     */
    public void frames() {
        // 50 ms of main-looper time is about three 60 fps frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        layout();
    }

    /**
     * Lays the whole screen out again at its size (a list shows its rows once laid out; a layout
     * asked for while another ran may otherwise wait for a frame that does not come).
     */
    public void layout() {
        View decor = host.device.screen();
        int w = decor.getWidth(), h = decor.getHeight();
        // Before the window has a size there is nothing to lay out. Measuring at 0 would collapse
        // the screen.
        if (w == 0 || h == 0) return;
        // Views not flagged as needing layout may skip measuring when the size is unchanged, so
        // every view is flagged.
        forceLayout(decor);
        // EXACTLY at the current size keeps the window its own size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
    }

    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) forceLayout(((ViewGroup) v).getChildAt(i));
        }
    }
}
