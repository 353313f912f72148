/*
 * Robolectric tests of getting into the app. They cover login form checks and failures, skipping
 * as a guest, a saved session that survives a new Device, a guest signing in from the drawer, the
 * crash handler's report, and the roles that arrive with a session. Tests seed and read
 * host.backend's store directly, and drive host.device to launch activities, type, tap and dump
 * the screen as text. Session state is read through AuthenticationUtils with the application
 * context held in app.
 */
package com.mirolio.strom.mobile.app.crayonpedia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ExceptionHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final TestHost host = new TestHost();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The drawer is opened by its toggle's content description, and its text is returned right
     * away, so callers that need data loaded later still await it.
     */
    private String openDrawer() {
        host.device.tap("Open navigation drawer");
        return host.device.text();
    }

    @Test
    public void signsInAndTheDrawerShowsTheAccount() {
        // Adds one follow relation between the radio and demo accounts before sign-in, so the
        // drawer's counters include it.
        host.backend.store().relate("follow", "acc-radio", "acc-demo", true);
        host.signIn();
        openDrawer();
        // The stats arrive after the drawer opens, so they are awaited before the text is read for
        // the other checks.
        host.device.await("the account's stats", () -> host.device.text().contains("2 Followers"));
        String drawer = host.device.text();
        assertTrue(drawer, drawer.contains("tvName: Dina Demo"));
        assertTrue(drawer, drawer.contains("tvUsername: @demo"));
        assertTrue(drawer, drawer.contains("tvFollowing: 1 Followings"));
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordStaysOnTheLoginScreen() {
        host.device.launch(PrepareActivity.class);
        host.device.type("et_username", "demo");
        host.device.tap("btn_login");
        // With the password empty, the login is refused on the form with an error on the field
        // itself.
        assertEquals("Please enter your password", ((EditText) host.device.find("et_password")).getError().toString());

        host.device.type("et_password", "wrong");
        host.device.tap("btn_login");
        // A wrong password does reach the backend, and the failure keeps LoginActivity in front
        // and stores no session.
        host.device.await("the message", () -> host.device.text().contains("Wrong username or password"));
        assertTrue(host.device.current() instanceof LoginActivity);
        assertFalse(AuthenticationUtils.hasSession(app));
    }

    @Test
    public void skipEntersAsAGuest() {
        host.device.launch(PrepareActivity.class);
        host.device.tap("Skip");
        host.device.await("the main screen", () -> host.device.current() instanceof MainActivity);
        assertTrue(AuthenticationUtils.isGuest(app));
        // Skipping registers exactly one guest record in the appUsers collection.
        assertEquals(1, host.backend.store().all("appUsers").size());
        assertTrue(openDrawer().contains("Sign Up"));
    }

    @Test
    public void aSavedSessionOpensTheMainScreenStraightAway() {
        host.signIn();
        // Shutting the device down and building a new one over the same backend stands in for a
        // restart of the app. The session stored by signIn outlives it, so PrepareActivity
        // finishes itself and MainActivity takes over.
        host.device.shutdown();
        host.device = new Device(host.backend);
        assertTrue(host.device.launch(PrepareActivity.class).isFinishing());
        assertTrue(host.device.current() instanceof MainActivity);
        assertEquals("acc-demo", AuthenticationUtils.getCurrentAccount().getId());
    }

    @Test
    public void aGuestWhoSignsInFromTheDrawerComesBackSignedIn() {
        host.device.launch(PrepareActivity.class);
        host.device.tap("Skip");
        host.device.await("the main screen", () -> host.device.current() instanceof MainActivity);
        Activity main = host.device.current();
        openDrawer();
        host.device.tap("Sign Up");
        assertTrue(host.device.current() instanceof LoginActivity);
        host.device.type("et_username", "demo");
        host.device.type("et_password", "demo123");
        host.device.tap("btn_login");
        // Signing in from the drawer returns to the same MainActivity instance instead of starting
        // a new one.
        host.device.await("the way back", () -> host.device.current() == main);
        openDrawer();
        host.device.await("the account in the drawer", () -> host.device.text().contains("tvUsername: @demo"));
    }

    @Test
    public void aCrashIsReportedAndTheAppStartsAgain() {
        host.signIn();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof ExceptionHandler);
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so the handler's attempt to end the process becomes an exception the
        // test can catch. checkPermission is empty so that every other check passes and the runner
        // goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("the process ends here");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reaching this line means the handler returned without trying to exit.
            fail("the crashed process goes on");
        } catch (SecurityException ended) {
            // as on a phone, the report screen starts in a fresh process
        } finally {
            // Restored in finally so the tests after this one run without the exit check.
            System.setSecurityManager(before);
        }
        host.device.settle();
        // The report reaches the store asynchronously, after the restart, so it is awaited rather
        // than read at once.
        host.device.await("the report", () -> !host.backend.store().all("reports").isEmpty());
        assertTrue(host.device.current() instanceof MainActivity);
        JsonObject report = host.backend.store().all("reports").get(0);
        assertEquals("acc-demo", report.get("accountId").getAsString());
        assertEquals("demo@mail.example", report.get("email").getAsString());
        String message = report.get("message").getAsString();
        assertTrue(message.contains("IllegalStateException: boom"));
        // The device details keep their order: "Brand: " comes before the FIRMWARE line and "SDK:
        // " comes after it.
        assertTrue(message, message.indexOf("Brand: ") < message.indexOf("FIRMWARE"));
        assertTrue(message, message.indexOf("SDK: ") > message.indexOf("FIRMWARE"));
    }

    @Test
    public void anUnreachableServerLeavesNoSession() {
        host.device.launch(PrepareActivity.class);
        // The backend stops after the login screen is up, so only the login request fails to
        // connect.
        host.backend.stop();
        host.device.type("et_username", "demo");
        host.device.type("et_password", "demo123");
        host.device.tap("btn_login");
        host.device.await("the message", () -> host.device.text().contains("Failed to connect"));
        assertTrue(host.device.current() instanceof LoginActivity);
        assertFalse(AuthenticationUtils.hasSession(app));
    }

    @Test
    public void theAccountsRolesComeWithTheSession() {
        // The radio admin's session carries three roles at once, and its role data lists the radio
        // it manages first.
        host.signIn("radioadmin", "radio123");
        assertTrue(AuthenticationUtils.isAdmin(app));
        assertTrue(AuthenticationUtils.isRadioAdmin(app));
        assertTrue(AuthenticationUtils.isRadioMusicManager(app));
        assertEquals("radio-satu", AuthenticationUtils.getRolesData(app).getDataList().get(0).getId());
    }
}
