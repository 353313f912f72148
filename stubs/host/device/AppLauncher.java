package device;

import com.mirolio.strom.mobile.app.crayonpedia.main.PrepareActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import backend.BackendServer;

/**
 * Stand-in for the phone's launcher: starts the backend stand-in, then the app at PrepareActivity
 * on a Robolectric {@link Device}, prints the text on screen, saves a screenshot after each step
 * and takes typed commands on standard input:
 * <pre>
 *   tap &lt;id name or text&gt;      type &lt;id name&gt; &lt;text&gt;     long &lt;id name or text&gt;
 *   tap &lt;x&gt;,&lt;y&gt;   (a point of the screenshot, for a view with neither: an icon-only tab ...)
 *   long &lt;x&gt;,&lt;y&gt;    drag &lt;x&gt;,&lt;y&gt; &lt;x&gt;,&lt;y&gt;    scroll [&lt;id name or text&gt; | &lt;x&gt;,&lt;y&gt;] down|up    refresh
 *   key &lt;id name&gt;    allow    deny    put &lt;file&gt;    pick &lt;file&gt;    rotate    recreate    restart
 *   back    text    shot    quit
 * </pre>
 * Beside the screen's text it prints what the phone shows around the app: a new toast, the
 * notifications, a permission prompt and an open chooser.
 * Started by {@code mvn -q test-compile exec:java@run-app} (README). The backend listens on the
 * port of the system property backend.port (default 8020).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-420dpi")   // a 1080 x 1920 phone
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");   // as surefire's argLine
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> {
            System.err.println(f);
            System.err.println(f.getTrace());
        });
        System.out.println("app run: " + (r.wasSuccessful() ? "ok" : "FAILED"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 8020));
        Device device = new Device(backend);
        int shots = 0;
        try {
            device.launch(PrepareActivity.class);
            show(device, shots++);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            System.out.print("> ");
            System.out.flush();
            while ((line = in.readLine()) != null) {
                line = line.trim();
                String[] words = line.split("\\s+", 3);
                try {
                    switch (words[0]) {
                        case "tap": tap(device, line.substring(4).trim()); break;
                        case "long": longPress(device, line.substring(5).trim()); break;
                        case "drag": drag(device, words); break;
                        case "scroll": scroll(device, line.substring(6).trim()); break;
                        case "refresh": device.refresh(); break;
                        case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                        case "key": device.key(words.length > 1 ? words[1] : ""); break;
                        case "allow":
                        case "deny": device.allow(words[0].equals("allow")); break;
                        case "put": System.out.println("stored " + device.store(new File(line.substring(4).trim()))); break;
                        case "pick": pick(device, line.substring(5).trim()); break;
                        case "back": back(device); break;
                        case "rotate": device.rotate(); break;
                        case "recreate": device.recreate(); break;
                        case "restart":
                            device.restart();
                            device.launch(PrepareActivity.class);
                            break;
                        case "text":
                        case "shot": device.settle(); break;   // shows what came meanwhile
                        case "quit": return;
                        case "": continue;
                        default: System.out.println("commands: tap X | tap x,y | long X | long x,y | drag x,y x,y | scroll [X | x,y] down|up"
                                + " | refresh | type ID TEXT | key ID | allow | deny | put FILE | pick FILE | back | rotate | recreate | restart | text | shot | quit");
                    }
                    if (device.current() == null) return;
                    show(device, shots++);
                } catch (AssertionError | java.io.IOException e) {
                    System.out.println(e.getMessage());
                }
                System.out.print("> ");
                System.out.flush();
            }
        } finally {
            device.shutdown();
            backend.stop();
        }
    }

    private static int[] point(String what) {
        if (!what.matches("\\d+,\\d+")) return null;
        String[] xy = what.split(",");
        return new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    /** Long-presses the view named so, or (a finger resting there) the screen point "x,y". */
    private static void longPress(Device device, String what) {
        int[] xy = point(what);
        if (xy == null) device.longPress(what);
        else device.longPress(xy[0], xy[1]);
    }

    /** "drag x,y x,y": presses the first point long, moves to the second and lifts. */
    private static void drag(Device device, String[] words) {
        int[] from = words.length == 3 ? point(words[1]) : null, to = from != null ? point(words[2]) : null;
        if (to == null) throw new AssertionError("drag x,y x,y");
        device.drag(from[0], from[1], to[0], to[1]);
    }

    /** "scroll [list] down|up": swipes the list named so, at the point "x,y", or in the middle of the screen. */
    private static void scroll(Device device, String what) {
        boolean down = what.endsWith("down");
        if (!down && !what.endsWith("up")) throw new AssertionError("scroll [X | x,y] down|up");
        String list = what.substring(0, what.length() - (down ? 4 : 2)).trim();
        int[] xy = point(list);
        if (xy != null) device.scroll(xy[0], xy[1], down);
        else device.scroll(list.isEmpty() ? null : list, down);
    }

    /**
     * Answers the open chooser with a file: one in the phone's storage by its name, else a file of
     * this machine, copied into the phone's storage first. With no chooser open, a file list in
     * front (the app's own file choosers list the phone's storage) has the file tapped.
     */
    private static void pick(Device device, String name) throws java.io.IOException {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        if (!file.exists()) {
            if (!new File(name).isFile()) throw new AssertionError("no file " + name + " on the phone or this machine");
            file = device.store(new File(name));
        }
        if (device.asked() != null) device.pick(file);
        else if (device.find(file.getName()) != null) device.tap(file.getName());
        else throw new AssertionError("no chooser is open and nothing on screen called \"" + file.getName() + "\"");
    }

    /** Back closes the phone's chooser or permission prompt (denied) where one is open, else goes back in the app. */
    private static void back(Device device) {
        if (device.asked() != null) device.pick(null);
        else if (device.askedPermissions() != null) device.allow(false);
        else device.back();
    }

    /** Taps the view named so, or the innermost shown view at the screen point "x,y" (as a finger would). */
    private static void tap(Device device, String what) {
        int[] xy = point(what);
        if (xy == null) {
            device.tap(what);
            return;
        }
        View v = at(device.screen(), xy[0], xy[1]);
        if (v != null) device.tap(v);
    }

    private static View at(View v, int x, int y) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        if (v.getVisibility() != View.VISIBLE || x < xy[0] || y < xy[1] || x >= xy[0] + v.getWidth() || y >= xy[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = at(((ViewGroup) v).getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        return v instanceof ViewGroup && !v.isClickable() ? null : v;   // an empty layer lets the tap through
    }

    private static int toasts;   // toasts already printed

    /** Saves the screenshot, then prints the text of the screen it shows (what came while it was taken too). */
    private static void show(Device device, int n) throws Exception {
        File shot = device.screenshot(new File(System.getProperty("app.screenshots", "target/screenshots"), "screen-" + n + ".png"));
        System.out.println("== " + device.current().getClass().getSimpleName());
        System.out.print(device.text());
        if (device.toasts() > toasts) System.out.println("toast: " + device.toast());
        toasts = device.toasts();
        for (String shown : device.notifications()) System.out.println("notification: " + shown);
        if (device.askedPermissions() != null) {
            System.out.println("asks for permission: " + String.join(", ", device.askedPermissions()).replace("android.permission.", "") + " (allow | deny)");
        }
        Intent asked = device.asked();
        if (asked != null) {
            Intent offered = asked.getParcelableExtra(Intent.EXTRA_INTENT);   // what a chooser offers
            if (offered == null) offered = asked;
            CharSequence title = asked.getCharSequenceExtra(Intent.EXTRA_TITLE);
            System.out.println("chooser open: " + (title != null && title.length() > 0 ? title + ", " : "")
                    + (offered.getType() != null ? offered.getType() : offered.getAction()) + " (pick FILE | back)");
        }
        System.out.println("(screenshot " + shot.getPath() + ")");
    }
}
