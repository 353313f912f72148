/*
 * Robolectric tests that drive the document screens through a TestHost rule. Each test taps and
 * types on host.device by view id or visible text, then checks the screen, the toasts and the
 * backend's store. Several tests edit the stored record "search-doc-1" before opening it, so the
 * screen loads the changed record. openOwnDocument reaches that record through account search, a
 * profile and its Document tab.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.android.material.chip.Chip;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class DocumentRulesTest {

    /**
     * The rule supplies the device and the backend that every helper and test below works through.
     */
    @Rule
    public final TestHost host = new TestHost();

    /**
     * Opens the seeded document under its stored title. Tests that rename the record first pass
     * the new title to the overload instead.
     */
    private void openOwnDocument() {
        openOwnDocument("Jadwal Kelas");
    }

    /**
     * Signs in, searches accounts, opens the found profile's Document tab and waits until the
     * named entry is listed. The await keeps the tap from running before the entry is there, when
     * find would return null.
     */
    private void openOwnDocument(String name) {
        host.signIn();
        host.device.tap("action_search");
        host.device.type("etSearch", "dina");
        host.device.tap("btnSearch");
        host.device.tap("Dina Demo");
        host.device.tap("Document");
        host.device.await("the document", () -> host.device.find(name) != null);
        host.device.tap(name);
    }

    @Test
    public void saveWaitsForAFileATitleAndADescriptionOfTwoCharactersOrMore() throws Exception {
        // The file is written to external storage before the chooser opens, and storage permission
        // is granted so the chooser can list it.
        Picks.stored("catatan.txt", "isi".getBytes());
        Picks.allowStorage();
        host.signIn();
        Picks.create(host.device, "Document");
        host.device.type("etTitle", "Catatan");
        host.device.type("etDescription", "Isi catatan.");
        assertFalse("no file yet", host.device.find("btnSave").isEnabled());
        host.device.tap("btnChooseDocument");
        host.device.tap("catatan.txt");
        assertTrue(host.device.find("btnSave").isEnabled());
        // A one-character description turns Save off again even though the file and the title are
        // still set.
        host.device.type("etDescription", "I");
        assertFalse(host.device.find("btnSave").isEnabled());
    }

    @Test
    public void aFileTheStorageRefusesCreatesNothing() throws Exception {
        // An empty byte array is what the storage refuses here: the test expects the failure
        // message, no record and the form still shown.
        Picks.stored("kosong.txt", new byte[0]);
        Picks.allowStorage();
        host.signIn();
        Picks.create(host.device, "Document");
        host.device.tap("btnChooseDocument");
        host.device.tap("kosong.txt");
        host.device.type("etTitle", "Kosong");
        host.device.type("etDescription", "An empty file.");
        host.device.tap("btnSave");
        host.device.await("the message", () -> host.device.text().contains("Failed upload document."));
        // The store is searched by the typed title, since a refused upload must leave no record
        // behind.
        assertTrue(host.backend.store().where("documents", d -> d.get("name").getAsString().equals("Kosong")).isEmpty());
        assertNotNull("the form stays", host.device.find("btnSave"));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheDocumentOnScreen() {
        openOwnDocument();
        // Removing the record from the store before the delete makes the server refuse it. The
        // toast and the unchanged name field then show the screen kept the document.
        host.backend.store().remove("documents", "search-doc-1");
        host.device.tap("btnDelete");
        host.device.tap("Delete");
        assertEquals("Jadwal Kelas failed to deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(host.device.text().contains("tvName: Jadwal Kelas.pdf"));
    }

    @Test
    public void aDownloadThatCannotBeSavedIsReportedAndCanBeTriedAgain() throws Exception {
        // a slash in the name asks for a folder that is not there
        host.backend.store().get("documents", "search-doc-1").addProperty("name", "Nilai 1/2");
        openOwnDocument("Nilai 1/2");
        host.device.tap("Download");
        // Waits for any toast first, then requires that its text carries the file system's error.
        host.device.await("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("No such file or directory"));
        // After the failure the Download button is back and no notification was posted.
        assertNotNull("the button is back", host.device.find("Download"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aReceiverTakenOffInTheEditorLosesTheDocument() {
        // The same JsonObject is read again after saving, so the asserts see the store's state
        // after the update.
        JsonObject doc = host.backend.store().get("documents", "search-doc-1");
        doc.addProperty("private", true);
        JsonArray receivers = new JsonArray();
        receivers.add("acc-ayu");
        doc.add("receivers", receivers);
        openOwnDocument();
        host.device.tap("btnEdit");
        host.device.await("the receivers", () -> host.device.find("ayu") != null);
        ((Chip) host.device.find("ayu")).performCloseIconClick();
        host.device.tap("btnSave");
        host.device.await("the update", () -> host.device.text().contains("Jadwal Kelas Updated"));
        // The receivers list ends empty while the private flag stays true.
        assertEquals("[]", doc.get("receivers").toString());
        assertTrue(doc.get("private").getAsBoolean());
    }
}
