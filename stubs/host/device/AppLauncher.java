package device;

import com.mirolio.strom.mobile.app.crayonpedia.main.PrepareActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
 *   back    text    shot    quit
 * </pre>
 * Started by {@code mvn -q test-compile exec:java@run-app} (README). The backend listens on the
 * port of the system property backend.port (default 8020).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
                        case "tap": device.tap(line.substring(4).trim()); break;
                        case "long": device.longPress(line.substring(5).trim()); break;
                        case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                        case "back": device.back(); break;
                        case "text": break;
                        case "shot": break;
                        case "quit": return;
                        case "": continue;
                        default: System.out.println("commands: tap X | long X | type ID TEXT | back | text | shot | quit");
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

    private static void show(Device device, int n) throws Exception {
        System.out.println("== " + device.current().getClass().getSimpleName());
        System.out.print(device.text());
        File shot = device.screenshot(new File(System.getProperty("app.screenshots", "target/screenshots"), "screen-" + n + ".png"));
        System.out.println("(screenshot " + shot.getPath() + ")");
    }
}
