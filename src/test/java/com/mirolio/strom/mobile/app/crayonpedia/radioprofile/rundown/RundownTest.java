/*
 * Opens a radio's rundown and its listener requests through RadioSteps, then checks the program on
 * air and that sending a request stores it, or refuses it when it is too short. openRequests() is
 * the shared route both tests take, and requests() reads the backend store for radio-satu's
 * requests on every call, so awaits can poll it. The store starts with one request for this radio,
 * which is why the counts below are 2 after a send and 1 after a refusal.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.RadioSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A radio's rundown (the program on air and the day's items) and its listener requests, opened
 * from the radio profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RadioSteps.PHONE)
public class RundownTest {

    @Rule
    public final TestHost host = new TestHost();
    private final RadioSteps app = new RadioSteps(host);

    private List<JsonObject> requests() {
        return host.backend.store().where("requests", r -> "radio-satu".equals(r.get("radioId").getAsString()));
    }

    private void openRequests() {
        app.signIn().openRadio("Radio Satu");
        app.tap("btn_show_rundown");
        // The advert is a rundown item; waiting for it makes sure the rundown loaded before the
        // message action is tapped.
        app.show("Kopi Pagi advert");
        app.tap("action_mesage");
        app.show("Please play Senja di Kota for my mother!");
    }

    @Test
    public void theRundownShowsTheProgramOnAirAndARequestIsSent() {
        openRequests();
        List<String> shows = List.of("Pagi Ceria", "Siang Santai", "Sore Hits", "Malam Cerita", "Jazz Larut");
        // The program on air is not fixed, so any of the five shows is accepted, and the actual
        // title is printed on failure.
        assertTrue(app.text("txt_primary"), shows.contains(app.text("txt_primary")));
        app.show("Sekar - Jalan Pulang");

        host.device.type("edit_new_comment", "Play something by Lintang, please");
        app.tap("img_new_comment");
        // Sending is asynchronous, so the store is polled until the second request appears.
        host.device.await("the request stored", () -> requests().size() == 2);
        JsonObject sent = requests().get(1);
        assertEquals("Play something by Lintang, please", sent.get("content").getAsString());
        // The sender is stored as the user's name and username joined by " - ".
        assertEquals("Dina Demo - demo", sent.get("sender").getAsString());
        app.show("Play something by Lintang, please");
        app.show("Dina Demo - demo");
    }

    @Test
    public void aRequestOfTenCharactersOrLessIsRefused() {
        openRequests();
        // "Play Sekar" is ten characters long, and the app refuses it with a toast.
        host.device.type("edit_new_comment", "Play Sekar");
        app.tap("img_new_comment");
        assertEquals("Message too short.", ShadowToast.getTextOfLatestToast());
        // The refused text stays in the field so it can be edited.
        assertEquals("Play Sekar", app.text("edit_new_comment"));
        // Letting pending work finish before counting shows that no request was written in the
        // background after the toast.
        host.device.settle();
        assertEquals(1, requests().size());
    }
}
