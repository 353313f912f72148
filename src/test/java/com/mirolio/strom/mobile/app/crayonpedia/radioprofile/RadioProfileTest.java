/*
 * UI tests of the radio profile page in three layout variants, selected through the static
 * CustomProject.pageRadioProfile before a radio is opened. Steps go through RadioSteps, and
 * results are checked both on screen and in the backend store's "favorite-radios" and
 * "subscribe-radios" relations. Two helpers read private fields by reflection: one returns the
 * presenter the profile fragment holds, the other lists the presenters registered as player
 * listeners on the activity. The rotation test uses them to check that exactly one presenter stays
 * registered after the layout switches, and none once the profile closes.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.RadioSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.WebView.WebviewFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter.BaseRadioProfilePresenter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter.RadioProfilePresenterTiga;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter.RadioProfilePresenterTigaLandscape;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import backend.Store;

/**
 * The radio profile in each variant CustomProject.pageRadioProfile selects, opened from the
 * library's radios.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RadioSteps.PHONE)
public class RadioProfileTest {

    @Rule
    public final TestHost host = new TestHost();
    private final RadioSteps app = new RadioSteps(host);

    @After
    public void resetVariant() {
        // The variant is static state that outlives a test, so it is put back to variant 2 after
        // each one. Variant 2 is also what the tests that never set it rely on.
        CustomProject.pageRadioProfile = CustomProject.PAGE_RADIO_PROFILE_2;
    }

    @Test
    public void variant2ShowsTheRadioAndFollowsStaysTunedAndPlays() {
        Store store = host.backend.store();
        app.signIn().openRadio("Radio Satu");

        assertEquals("Radio Satu", app.text("tv_radio_name"));
        assertEquals("0800-1011", app.text("tv_phone"));
        assertEquals("RadioSatuFM", app.text("tv_facebook"));
        assertNull("a link switched off stays hidden", host.device.find("tv_youtube"));
        assertNull("a link of a single space stays hidden", host.device.find("tv_instagram"));
        app.show("Jazz Larut");
        assertNull("five of the six shows", host.device.find("Akhir Pekan"));
        app.show("Ayu Lestari");
        // the five newest contents, each once in their list (the radio's own section picks two of them too)
        assertEquals(1, app.count("rv_contents", "Talk: Old Songs"));
        assertEquals(1, app.count("rv_contents", "Talk: Street Food"));
        assertEquals(0, app.count("rv_contents", "Talk: City Traffic"));
        app.show("Picked by Radio Satu");

        app.tap("btn_follow");
        // The radio starts followed, so the first tap removes the relation and the second restores
        // it. Each change is awaited because it reaches the store asynchronously.
        host.device.await("unfollowed", () -> !store.related("favorite-radios", "acc-demo", "radio-satu"));
        app.tap("btn_follow");
        host.device.await("followed", () -> store.related("favorite-radios", "acc-demo", "radio-satu"));

        app.tap("btnStayTune");
        host.device.await("stay tuned", () -> store.related("subscribe-radios", "acc-demo", "radio-satu"));
        // The caps label is read from the current activity's string resources, so the check
        // follows the app's own text.
        app.show(host.device.current().getString(R.string.stay_tuned_caps));

        app.tap("btn_play");
        // Playback is checked through the id the activity reports as playing, which must be the
        // radio's id.
        assertEquals("radio-satu", ((BaseActivity) host.device.current()).getPlayingId());

        app.tap("https://satu.example");
        // Tapping the website link swaps the fragment in the container for a WebviewFragment. The
        // swap is awaited rather than asserted at once.
        host.device.await("the website", () -> current() instanceof WebviewFragment);
    }

    @Test
    public void variant1ShowsFrequencyAddressAndContactsAndOpensTheRundown() {
        CustomProject.pageRadioProfile = CustomProject.PAGE_RADIO_PROFILE_1;
        app.signIn().openRadio("Radio Satu");

        assertEquals("101.1 FM", app.text("tv_frequency"));
        assertEquals("Jl. Merdeka 1, Jakarta", app.text("tv_address"));
        app.show("tv_website_title");
        assertNull(host.device.find("tv_youtube_title"));
        assertEquals(1, app.count("Talk: Old Songs"));

        app.tap("btn_show_rundown");
        app.show("Lintang - Senja di Kota");
    }

    @Test
    public void variant3ShowsTheInfoGridAndKeepsItsPlayerListenerAcrossRotation() throws Exception {
        CustomProject.pageRadioProfile = CustomProject.PAGE_RADIO_PROFILE_3;
        app.signIn().openRadio("Radio Satu");
        app.show("@radiosatu");
        app.show("https://satu.example");
        app.show("Talk: Old Songs");
        assertNull("no class room notice", host.device.find("tvPrivateInfo"));
        RadioProfileFragment fragment = profile();
        assertTrue(presenter(fragment) instanceof RadioProfilePresenterTiga);

        // Copies the current configuration with landscape orientation and hands it straight to the
        // activity. The same fragment instance therefore stays, and only its presenter is
        // replaced.
        Configuration landscape = new Configuration(host.device.current().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        host.device.current().onConfigurationChanged(landscape);
        app.show("Talk: Old Songs");
        BaseRadioProfilePresenter shown = presenter(fragment);
        assertFalse(shown instanceof RadioProfilePresenterTiga);
        assertTrue(shown instanceof RadioProfilePresenterTigaLandscape);
        // Exactly one profile presenter, the new landscape one, is a player listener; the portrait
        // presenter must have been unregistered.
        assertEquals(List.of(shown), profileListeners());

        host.device.back();
        // Once the fragment is removed after back, no profile presenter may remain among the
        // listeners.
        host.device.await("the profile closed", () -> !fragment.isAdded());
        assertEquals("no presenter of the closed profile is left listening", List.of(), profileListeners());
    }

    @Test
    public void variant3ShowsAClassRoomToItsMembersOnly() {
        CustomProject.pageRadioProfile = CustomProject.PAGE_RADIO_PROFILE_3;
        app.signIn().openRadio("Radio Kelas");
        app.show("tvPrivateInfo");
        assertNull(host.device.find("Lesson 1: Fractions"));

        host.device.back();
        // Adding acc-demo to the class room's members in the backend makes the signed-in account a
        // member. Reopening the radio then shows the lesson and drops the private notice.
        host.backend.store().get("classRooms", "radio-room-1").getAsJsonArray("members").add("acc-demo");
        app.tap("Radio Kelas");
        app.show("Lesson 1: Fractions");
        assertNull(host.device.find("tvPrivateInfo"));
    }

    private Fragment current() {
        // The fragment shown in R.id.fragmentContainer, or null when the container is empty.
        return ((BaseActivity) host.device.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private RadioProfileFragment profile() {
        assertNotNull(current());
        return (RadioProfileFragment) current();
    }

    private static BaseRadioProfilePresenter presenter(RadioProfileFragment fragment) throws Exception {
        // Reads the private field by name, so renaming it in RadioProfileFragment makes this
        // lookup throw NoSuchFieldException.
        Field f = RadioProfileFragment.class.getDeclaredField("radioProfilePresenter");
        f.setAccessible(true);
        return (BaseRadioProfilePresenter) f.get(fragment);
    }

    /** The radio profile presenters among the activity's player listeners. */
    private List<Object> profileListeners() throws Exception {
        Field f = BaseActivity.class.getDeclaredField("playerListeners");
        f.setAccessible(true);
        List<Object> out = new java.util.ArrayList<>();
        // Filters the activity's private playerListeners list down to profile presenters, keeping
        // their registration order.
        for (Object l : (List<?>) f.get(host.device.current())) if (l instanceof BaseRadioProfilePresenter) out.add(l);
        return out;
    }

    @Test
    public void programDialogRecreatedBySystemStillShowsTheProgram() {
        app.signIn().openRadio("Radio Satu");
        app.tap("Jazz Larut");
        app.show("name_program");
        // Recreates the activity while the program dialog is open; the rebuilt dialog must still
        // name the program.
        host.device.recreate();
        assertEquals("Jazz Larut", app.text("name_program"));
    }
}
