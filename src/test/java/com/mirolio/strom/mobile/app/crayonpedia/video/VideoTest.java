/*
 * Robolectric tests of the video creator and of videos on a profile. @Before records the ids of
 * seeded videos, so uploaded() returns only records stored during the test. chooseClip puts a 64
 * KB clip in the picker, signs in, opens the video form and picks the clip and, optionally, the
 * two covers. The upload tests assert on the stored record, the stored file bytes, the progress
 * broadcasts and the form's errors. The profile tests read a cover's centre pixel and reopen a
 * video after recreation.
 */
package com.mirolio.strom.mobile.app.crayonpedia.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.document.Picks;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Rule
    public final TestHost host = new TestHost();

    /**
     * A zero-filled 64 KB clip; only its bytes are compared after upload, so its content does not
     * matter.
     */
    private final byte[] clip = new byte[64 * 1024];
    private final Set<String> seeded = new HashSet<>();

    @Before
    public void seededVideos() {
        for (JsonObject v : host.backend.store().all("videos")) seeded.add(v.get("id").getAsString());
    }

    /** The videos stored since the start (other areas seed videos of their own). */
    private List<JsonObject> uploaded() {
        // Anything not present at the start counts as uploaded, so seeded videos from other areas
        // do not match.
        return host.backend.store().where("videos", v -> !seeded.contains(v.get("id").getAsString()));
    }

    /** Opens the video form and chooses the clip and, when given, the two covers. */
    private void chooseClip(File square, File wide) throws Exception {
        // The clip is stored and storage allowed before sign-in, so the chooser can list
        // "liburan.mp4" when btnChooseVideo is tapped.
        Picks.stored("liburan.mp4", clip);
        Picks.allowStorage();
        host.signIn();
        Picks.create(host.device, "Video");
        host.device.tap("btnChooseVideo");
        host.device.tap("liburan.mp4");
        // A null square cover skips both covers; wide is only used when square is given.
        if (square == null) return;
        host.device.tap("imgSquareCover");
        host.device.pick(square);
        host.device.tap("imgWideCover");
        host.device.pick(wide);
    }

    @Test
    public void uploadsAVideoWithItsCoversCategoryAndTagShowingTheProgress() throws Exception {
        // The same PNG is used for both covers, so only the distinct stored paths tell them apart.
        byte[] png = host.backend.store().file("search-cover.png").data;
        chooseClip(Picks.stored("kotak.png", png), Picks.stored("lebar.png", png));
        // Choosing the clip must fill the title with its file name before the title is typed over.
        assertTrue(host.device.text().contains("etTitle: liburan.mp4"));
        host.device.type("etTitle", "Liburan");
        host.device.type("etDescription", "A day at the sea.");
        host.device.tap("btnAddCategory");
        host.device.tap("Hiburan");
        // A tag is typed into tagView and the suggestion "Puisi" tapped; the stored ttxIds must
        // list the category id and then the tag id.
        Picks.typeTag(host.device, "tagView", "puisi");
        host.device.tap("Puisi");
        List<Intent> progress = new ArrayList<>();
        // Registered before btnUpload is tapped, so every progress broadcast under this action is
        // collected from the start.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent);
            }
        }, new IntentFilter("svara-upload-progress"));
        host.device.tap("btnUpload");

        // Polling waits for the stored record; settling then lets the last broadcasts and the
        // form's closing run before asserting.
        host.device.await("the uploaded video", () -> !uploaded().isEmpty());
        host.device.settle();
        JsonObject video = uploaded().get(0);
        assertEquals("Liburan", video.get("name").getAsString());
        assertEquals("A day at the sea.", video.get("caption").getAsString());
        assertEquals("acc-demo", video.get("ownerId").getAsString());
        assertEquals("[\"search-category-2\",\"search-tag-1\"]", video.get("ttxIds").toString());
        assertEquals("ready", video.get("status").getAsString());
        // The square cover is stored as image300 and the wide one as imagew640. After stripping
        // "files/", the wide path must hold the PNG's bytes.
        String square = video.getAsJsonObject("images").get("image300").getAsString();
        String wide = video.getAsJsonObject("images").get("imagew640").getAsString();
        assertNotEquals(square, wide);
        assertArrayEquals(png, host.backend.store().file(wide.substring("files/".length())).data);
        assertArrayEquals(clip, host.backend.store().file(video.getAsJsonObject("video").get("raw").getAsString().substring("files/".length())).data);
        // The last broadcast must report 100 and "Processing"; getFloatExtra's default of 0 would
        // fail if the extra were missing.
        Intent last = progress.get(progress.size() - 1);
        assertEquals(100f, last.getFloatExtra("progress", 0), 0);
        assertEquals("Processing", last.getStringExtra("message"));
        assertNull("the form closes", host.device.find("btnUpload"));
        // the own profile lists it with its file
        AppSteps.tapDrawer(host.device, "imgCover");
        AppSteps.waitFor(host.device, "@demo");
        AppSteps.showTab(host.device, "Video");
        host.device.scrollTo("Liburan");
    }

    @Test
    public void aVideoWithoutCoversOrDescriptionIsNotSentAndTheMissingFieldsAreMarked() throws Exception {
        // With no covers, a blank title and no description, the first tap must put an error on
        // both text layouts.
        chooseClip(null, null);
        host.device.type("etTitle", "");
        host.device.tap("btnUpload");
        assertEquals("title can't be blank", ((TextInputLayout) host.device.find("layoutTitle")).getError().toString());
        assertEquals("description can't be blank", ((TextInputLayout) host.device.find("layoutDescription")).getError().toString());
        // Typing a description must clear its error at once. The second tap must still open no
        // progress dialog and store nothing, since the title is still blank and the covers are
        // missing.
        host.device.type("etDescription", "A day at the sea.");
        assertNull(((TextInputLayout) host.device.find("layoutDescription")).getError());
        host.device.tap("btnUpload");
        assertNull("no progress dialog", host.device.dialog());
        assertTrue(uploaded().isEmpty());
    }

    @Test
    public void aCoverTheServerRefusesStopsTheUpload() throws Exception {
        // The square cover is an empty file that the server refuses. The test waits for the
        // progress dialog to close, and nothing may be stored while the form stays open.
        chooseClip(Picks.stored("kosong.png", new byte[0]), Picks.stored("lebar.png", host.backend.store().file("search-cover.png").data));
        host.device.type("etDescription", "A day at the sea.");
        host.device.tap("btnUpload");
        host.device.await("the dialog to close", () -> host.device.dialog() == null);
        assertTrue(uploaded().isEmpty());
        assertTrue("the form stays", host.device.find("btnUpload") != null);
    }

    @Test
    public void theCoverPickerOpensOnceStorageIsAllowed() {
        host.signIn();
        Picks.create(host.device, "Video");
        host.device.tap("imgWideCover");
        // Storage is allowed at the permission prompt, and the chooser request must be made by
        // that first tap without a second one.
        host.device.allow(true);
        assertNotNull("the chooser opens at the first tap", host.device.asked());
    }

    /** The colour in the middle of the cover of the video card of this title (0 while none loaded). */
    private int cover(String title) {
        // Climbs from the title's view to its card, a direct child of the RecyclerView, and reads
        // the centre pixel of imgCover. A drawable that is missing or not a BitmapDrawable returns
        // 0.
        View row = host.device.scrollTo(title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        Drawable cover = ((ImageView) row.findViewById(R.id.imgCover)).getDrawable();
        if (!(cover instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) cover).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the covers' pixels are drawn
    public void theProfilesVideoTabShowsAVideosCover() {
        byte[] png = host.backend.store().file("social-cover.png").data;
        // The expected colour is the top-left pixel of the decoded social cover. The comparison
        // assumes the centre of the card's cover shows that colour too.
        int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
        host.signIn("ayu", "ayu123");
        AppSteps.tapDrawer(host.device, "imgCover");
        AppSteps.waitFor(host.device, "@ayu");
        AppSteps.showTab(host.device, "Video");
        // seeded in social.json with the social cover as its image640
        host.device.await("the cover of Konser Senja", () -> cover("Konser Senja") == colour);
    }

    @Test
    public void aProfilesVideoShowsAgainOnceRecreated() {
        host.signIn("ayu", "ayu123");
        AppSteps.tapDrawer(host.device, "imgCover");
        AppSteps.waitFor(host.device, "@ayu");
        AppSteps.showTab(host.device, "Video");
        host.device.scrollTo("Konser Senja");
        host.device.tap("Konser Senja");
        // The video is waited for until its close button is shown and its loading indicator is
        // gone, so the recreation hits a running player.
        host.device.await("the video", () -> host.device.find("btnCloseVideo") != null && host.device.find("loadingVideo") == null);
        // After the activity is recreated, the video must show again. Closing it must remove the
        // close button and leave ayu's profile visible.
        host.device.recreate();
        host.device.await("the video again", () -> host.device.find("btnCloseVideo") != null);
        host.device.tap("btnCloseVideo");
        assertNull(host.device.find("btnCloseVideo"));
        assertNotNull(host.device.find("@ayu"));
    }
}
