package device;

import com.mirolio.strom.mobile.app.crayonpedia.main.PrepareActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
 *   back    text    shot    quit
 * </pre>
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
                        case "long": device.longPress(line.substring(5).trim()); break;
                        case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                        case "back": device.back(); break;
                        case "text":
                        case "shot": device.settle(); break;   // shows what came meanwhile
                        case "quit": return;
                        case "": continue;
                        default: System.out.println("commands: tap X | tap x,y | long X | type ID TEXT | back | text | shot | quit");
                    }
                    if (device.current() == null) return;
                    show(device, shots++);
                } catch (AssertionError e) {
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

    /** Taps the view named so, or the innermost shown view at the screen point "x,y" (as a finger would). */
    private static void tap(Device device, String what) {
        if (!what.matches("\\d+,\\d+")) {
            device.tap(what);
            return;
        }
        String[] xy = what.split(",");
        View v = at(device.screen(), Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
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

    /** Saves the screenshot, then prints the text of the screen it shows (what came while it was taken too). */
    private static void show(Device device, int n) throws Exception {
        File shot = device.screenshot(new File(System.getProperty("app.screenshots", "target/screenshots"), "screen-" + n + ".png"));
        System.out.println("== " + device.current().getClass().getSimpleName());
        System.out.print(device.text());
        System.out.println("(screenshot " + shot.getPath() + ")");
    }
}
