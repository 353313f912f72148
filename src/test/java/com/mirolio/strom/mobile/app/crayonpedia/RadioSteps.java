package com.mirolio.strom.mobile.app.crayonpedia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;

/**
 * The steps the radio, podcast and series tests take through the app: waiting for a view (lists
 * fill only when laid out, so the screen is laid out at phone size while waiting), tapping it,
 * and the ways in that the app offers (the library's radios, the drawer's own profile).
 */
public final class RadioSteps {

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
        host.device.await(key, () -> {
            layout();
            return host.device.find(key) != null;
        });
        return host.device.find(key);
    }

    public void tap(String key) {
        host.device.tap(show(key));
        layout();
    }

    /** The shown text of the view with this id name. */
    public String text(String id) {
        return ((TextView) show(id)).getText().toString();
    }

    /** Waits until nothing with this id name or text is shown. */
    public void gone(String key) {
        host.device.await(key + " gone", () -> {
            layout();
            return host.device.find(key) == null;
        });
    }

    /** How many shown text views read exactly this text. */
    public int count(String text) {
        layout();
        return count(host.device.screen(), text);
    }

    private int count(View v, String text) {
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
        tap(name);
        show("tv_radio_name");
    }

    /** The drawer's header opens the signed-in user's profile. */
    public void openMyProfile() {
        ((DrawerLayout) show("drawerLayout")).openDrawer(GravityCompat.START, false);
        tap("imgCover");
        ((DrawerLayout) show("drawerLayout")).closeDrawer(GravityCompat.START, false);
    }

    public void layout() {
        View decor = host.device.screen();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
