package com.mirolio.strom.mobile.app.crayonpedia;

import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;
import com.mirolio.strom.mobile.app.crayonpedia.main.PrepareActivity;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import device.Device;

/**
 * The test's host: a fresh backend stand-in (its store seeded anew) and a device that runs the
 * app against it. Use it as a @Rule.
 */
public final class TestHost extends ExternalResource {

    public BackendServer backend;
    public Device device;

    /**
     * Runs before each test, so every test gets a new server and device and sees none of another
     * test's writes.
     */
    @Override
    protected void before() {
        backend = BackendServer.start(0);
        device = new Device(backend);
    }

    @Override
    protected void after() {
        // The device goes down before the server, so nothing it still runs calls a stopped server.
        device.shutdown();
        backend.stop();
    }

    /** Starts the app and signs in through the login screen; the main screen is in front after. */
    public void signIn(String username, String password) {
        device.launch(PrepareActivity.class);
        device.type("et_username", username);
        device.type("et_password", password);
        device.tap("btn_login");
        // Waits until the main screen is in front, then settles it so its pending work has run
        // before the caller acts.
        device.await("the main screen", () -> device.current() instanceof MainActivity);
        device.settle();
    }

    /** Signs in as the seeded user "demo". */
    public void signIn() {
        signIn("demo", "demo123");
    }
}
