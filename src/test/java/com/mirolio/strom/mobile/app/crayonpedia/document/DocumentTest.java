/*
 * Tests the document screens end to end through the TestHost rule. It covers creating a private
 * document with a file, cover, category, tag and receiver; showing, editing and deleting one's own
 * document; keeping edits across the cover picker; an update that fails because its receiver is
 * gone; downloading a received document with its progress notification; and the storage permission
 * before the cover chooser. Documents are reached by search, through the owner's profile and its
 * Document tab. Results are checked in the backend store, in notifications and toasts, and on
 * screen.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    @Rule
    public final TestHost host = new TestHost();

    private JsonObject document(String name) {
        // Filters the documents collection by exact name, and returns null when nothing matches or
        // the first match otherwise, so a duplicate name yields only one.
        List<JsonObject> found = host.backend.store().where("documents", d -> name.equals(d.get("name").getAsString()));
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void createsAPrivateDocumentWithCoverCategoryTagsAndReceivers() throws Exception {
        // The sheet's bytes are kept so they can be compared later with the uploaded content.
        byte[] sheet = "Ujian: Senin 08.00".getBytes(StandardCharsets.UTF_8);
        Picks.stored("Jadwal Ujian.txt", sheet);
        File cover = Picks.stored("sampul.png", host.backend.store().file("search-cover.png").data);
        Picks.allowStorage();
        host.signIn();
        Picks.create(host.device, "Document");

        host.device.tap("btnChooseDocument");
        host.device.tap("Jadwal Ujian.txt");
        assertTrue(host.device.text().contains("tvFileName: Jadwal Ujian.txt"));
        host.device.tap("imgCover");
        host.device.pick(cover);
        host.device.type("etTitle", "Jadwal Ujian");
        host.device.type("etDescription", "Exams of this term.");
        host.device.tap("btnAddCategory");
        host.device.tap("Edukasi");
        // Typing part of a tag brings up suggestions, and the next tap picks one.
        Picks.typeTag(host.device, "tagView", "puis");
        host.device.tap("Puisi");
        host.device.tap("radioPrivate");
        Picks.typeTag(host.device, "userTagView", "ayu");
        host.device.tap("ayu");
        host.device.tap("checkPostToTimeline");
        host.device.tap("btnSave");

        host.device.await("the upload", () -> document("Jadwal Ujian") != null);
        // Once the document exists, settle lets the work after the upload finish, such as closing
        // the form and showing the uploaded message, before the checks run.
        host.device.settle();
        JsonObject doc = document("Jadwal Ujian");
        assertEquals("Exams of this term.", doc.get("caption").getAsString());
        assertTrue(doc.get("private").getAsBoolean());
        assertEquals("acc-demo", doc.get("accountId").getAsString());
        // The picked account is stored by its account id in receivers.
        assertEquals("[\"acc-ayu\"]", doc.get("receivers").toString());
        // The category and the tag are stored together in ttxIds, with the category first.
        assertEquals("[\"search-category-1\",\"search-tag-1\"]", doc.get("ttxIds").toString());
        // container holds the file's extension, here txt.
        assertEquals("txt", doc.get("container").getAsString());
        // The content path begins with "files/"; cutting it off gives the store key, whose bytes
        // must equal the sheet.
        String file = doc.get("content").getAsString().substring("files/".length());
        assertArrayEquals(sheet, host.backend.store().file(file).data);
        String image = doc.get("image").getAsString();
        assertArrayEquals(host.backend.store().file("search-cover.png").data, host.backend.store().file(image).data);
        assertTrue(host.device.text().contains("Jadwal Ujian Uploaded"));
        // The create form is closed after the upload, so its save button is gone.
        assertNull(host.device.find("btnSave"));
    }

    /** Opens a document from the Document tab of its owner's profile, found by the search. */
    private void openDocument(String query, String owner, String name) {
        host.device.tap("action_search");
        host.device.type("etSearch", query);
        host.device.tap("btnSearch");
        host.device.tap(owner);
        host.device.tap("Document");
        // The profile's Document tab loads its list asynchronously, so the entry is awaited before
        // the tap.
        host.device.await("the document", () -> host.device.find(name) != null);
        host.device.tap(name);
    }

    @Test
    public void aDocumentShowsItsNameWithItsExtension() {
        host.signIn();
        openDocument("ayu", "Ayu Lestari", "Catatan Ayu");
        assertTrue(host.device.text(), host.device.text().contains("tvName: Catatan Ayu.pdf"));
    }

    @Test
    public void editsOwnDocument() {
        host.signIn();
        openDocument("dina", "Dina Demo", "Jadwal Kelas");
        host.device.tap("btnEdit");
        String form = host.device.text();
        assertTrue(form, form.contains("etTitle: Jadwal Kelas"));
        // The form opens filled with the document's values, and its upload button reads Update.
        assertTrue(form, form.contains("tvBtnUpload: Update"));

        host.device.type("etTitle", "Jadwal Kelas Baru");
        host.device.tap("radioPrivate");
        Picks.typeTag(host.device, "userTagView", "embun");
        host.device.tap("embun");
        host.device.tap("btnSave");
        host.device.await("the update", () -> document("Jadwal Kelas Baru") != null);
        host.device.settle();

        // The same stored id is read back, so the update changed the existing document; its
        // content path is unchanged because no new file was chosen.
        JsonObject doc = host.backend.store().get("documents", "search-doc-1");
        assertEquals("Jadwal Kelas Baru", doc.get("name").getAsString());
        assertTrue(doc.get("private").getAsBoolean());
        assertEquals("[\"search-acc-1\"]", doc.get("receivers").toString());
        assertEquals("files/search-schedule.pdf", doc.get("content").getAsString());
        assertTrue(host.device.text().contains("Jadwal Kelas Updated"));
    }

    @Test
    public void editsOfADocumentOutlastTheCoverPicker() throws Exception {
        File cover = Picks.stored("sampul.png", host.backend.store().file("search-cover.png").data);
        Picks.allowStorage();
        host.signIn();
        openDocument("dina", "Dina Demo", "Jadwal Kelas");
        host.device.tap("btnEdit");
        host.device.type("etTitle", "Jadwal Kelas Baru");
        host.device.tap("imgCover");
        // the gallery covers the app until the picture is picked
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        Activity app = host.device.current();
        // Pause, stop, restart and start come before the pick, and resume comes after it, as when
        // another app covers this one; the typed title must still be in the form afterwards.
        phone.callActivityOnPause(app);
        phone.callActivityOnStop(app);
        phone.callActivityOnRestart(app);
        phone.callActivityOnStart(app);
        host.device.pick(cover);
        phone.callActivityOnResume(app);
        host.device.settle();
        assertTrue(host.device.text(), host.device.text().contains("etTitle: Jadwal Kelas Baru"));
    }

    @Test
    public void aReceiverThatCannotBeAddedFailsTheUpdate() {
        host.signIn();
        openDocument("dina", "Dina Demo", "Jadwal Kelas");
        host.device.tap("btnEdit");
        host.device.tap("radioPrivate");
        Picks.typeTag(host.device, "userTagView", "embun");
        host.device.tap("embun");
        // The account is removed after it was tagged, so the save names a receiver that no longer
        // exists; the form stays open with its save button.
        host.backend.store().remove("accounts", "search-acc-1");   // embun's account is gone meanwhile
        host.device.tap("btnSave");
        host.device.await("the failed update", () -> host.device.text().contains("Failed to update Jadwal Kelas"));
        assertNotNull(host.device.find("btnSave"));
    }

    @Test
    public void downloadsAReceivedDocumentWithItsProgressAndOpensIt() throws Exception {
        host.signIn();
        openDocument("ayu", "Ayu Lestari", "Catatan Rapat");
        String screen = host.device.text();
        assertTrue(screen, screen.contains("tvFullName: Ayu Lestari"));
        assertTrue(screen, screen.contains("tvCaption: Notes of the last meeting, for Dina."));
        assertNull("only the owner edits", host.device.find("btnEdit"));
        assertNull("only the owner deletes", host.device.find("btnDelete"));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read right after the click, with no await, so it still shows the
        // start of the download: 0% of a maximum of 100.
        host.device.find("btnDownload").performClick();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Catatan Rapat", shadowOf(shown).getContentTitle());
        assertEquals("Taking 0%", shadowOf(shown).getContentText());
        assertEquals(100, shadowOf(shown).getMax());
        assertNotNull(host.device.find("progress"));

        host.device.await("the download", () -> host.device.find("Open") != null);
        // Once the Open button shows, the progress notification has been removed.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Catatan Rapat-ayu.pdf");
        // The saved file in the public Downloads folder must hold the same bytes as the stored
        // PDF.
        assertArrayEquals(host.backend.store().file("search-schedule.pdf").data, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aDownloadWhoseFileIsGoneEndsItsProgress() {
        // The content is pointed at a file that the store lacks before the page loads, so the
        // download fails; the Download button coming back and no notification left show that the
        // progress ended.
        host.backend.store().get("documents", "search-doc-2").addProperty("content", "files/gone.pdf");
        host.signIn();
        openDocument("ayu", "Ayu Lestari", "Catatan Rapat");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        host.device.find("btnDownload").performClick();
        host.device.await("the failed download", () -> host.device.find("Download") != null);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void deletesOwnDocument() {
        host.signIn();
        openDocument("dina", "Dina Demo", "Jadwal Kelas");
        host.device.tap("btnDelete");
        host.device.tap("Delete");
        // Being back on the profile is known by the delete button being gone.
        host.device.await("the profile", () -> host.device.find("btnDelete") == null);
        assertNull(host.backend.store().get("documents", "search-doc-1"));
        assertEquals("Jadwal Kelas deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoverPickerOpensOnceStorageIsAllowed() {
        host.signIn();
        Picks.create(host.device, "Document");
        host.device.tap("imgCover");
        // allow(true) grants the storage permission that the first tap asked for; a non-null
        // asked() shows that the chooser was opened without a second tap.
        host.device.allow(true);
        assertNotNull("the chooser opens at the first tap", host.device.asked());
    }
}
