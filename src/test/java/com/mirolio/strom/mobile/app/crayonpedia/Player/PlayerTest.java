/*
 * Drives the app end to end under Robolectric on a phone-sized screen, through a TestHost rule
 * that supplies a simulated device and a backend whose store tests read and change. Each test
 * signs in, or skips sign-in, and reaches the player the way a user would. It then asserts on the
 * screen, on the media controller's playback state and metadata, and sometimes on records the
 * backend stored. Tests that need different data change the store before starting. The private
 * steps at the end wrap the common journeys and the waits, each wait being device.await with a
 * label and a condition, so each test reads as a script.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.main.LoginActivity;
import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;
import com.mirolio.strom.mobile.app.crayonpedia.main.PrepareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import device.Device;

/**
 * The player's jobs, each reached from the start as a user would: search from the toolbar, tap
 * what to play, then the player, its queue, the radio's now-playing screen and its panels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class PlayerTest {

    /**
     * Supplies host.device and host.backend. Each test copies the device into the field before its
     * first step, either through start or directly.
     */
    @Rule
    public final TestHost host = new TestHost();

    /**
     * Null until start or the test itself assigns it.
     */
    private Device device;

    @Test
    public void playsASongFromSearchWithItsMix() {
        start();
        searchAndTap("senja", "Senja di Kota");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Senja di Kota", text("tvTitle"));
        assertEquals("Lintang", text("tvArtist"));
        // Playing a song from search loads a queue, here of two entries, rather than the single
        // song.
        assertEquals(2, ((BaseActivity) device.current()).getQueue().size());
    }

    @Test
    public void theLastPlayedListIsBackAfterTheAppStartsAgain() {
        start();
        searchAndTap("senja", "Senja di Kota");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        device.tap("btnNext");
        awaitTitle("Hujan Pagi");
        // After the restart the app is launched again through PrepareActivity, and the bar must
        // show the song that was last playing, not the first one searched.
        device.restart();
        device.launch(PrepareActivity.class);
        device.await("main screen", () -> device.current() instanceof MainActivity);
        device.await("the restored song", () -> device.find("tvPlayerBarTitle") != null && "Hujan Pagi".equals(text("tvPlayerBarTitle")));
        device.tap("btnPlayerBarPlay");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Hujan Pagi", playingTitle());
    }

    @Test
    public void theLastSongPlayedToItsEndStopsAtTheStartAndStaysThereAfterARestart() {
        start();
        searchAndTap("senja", "Senja di Kota");
        device.tap("btnNext");
        device.tap("btnNext");
        awaitTitle("Jalan Pulang");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        // Moves the main looper 61 seconds ahead so the last song runs out. With nothing after it,
        // playback stops and rewinds to position 0.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        awaitState(PlaybackStateCompat.STATE_STOPPED);
        assertEquals(0, controller().getPlaybackState().getPosition());
        device.restart();
        device.launch(PrepareActivity.class);
        device.await("the restored song", () -> device.find("tvPlayerBarTitle") != null && "Jalan Pulang".equals(text("tvPlayerBarTitle")));
        // The player bar can appear before the controller has a state, so the test waits for both.
        device.await("restored state", () -> controller() != null && controller().getPlaybackState() != null);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        assertEquals(0, controller().getPlaybackState().getPosition());
    }

    @Test
    public void theBarShowsWhatIsLoadedOnceThePlayerCloses() {
        start();
        searchAndTap("senja", "Senja di Kota");
        awaitTitle("Senja di Kota");
        // Closing the player leaves the bar showing the loaded song, and tapping the bar's title
        // reopens the player.
        device.back();
        assertEquals("Senja di Kota", text("tvPlayerBarTitle"));
        device.tap("tvPlayerBarTitle");
        device.tap("btnNext");
        awaitTitle("Hujan Pagi");
        device.back();
        assertEquals("Hujan Pagi", text("tvPlayerBarTitle"));
    }

    @Test
    public void transportPlaysPausesAndSkipsWithinTheLocks() {
        start();
        searchAndTap("senja", "Senja di Kota");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        // Prev is dimmed to 0.3 on the first song, and the alpha is compared exactly, with a delta
        // of 0.
        assertEquals(.3f, device.find("btnPrev").getAlpha(), 0);
        device.tap("btnNext");
        awaitTitle("Hujan Pagi");
        device.tap("btnPrev");
        awaitTitle("Senja di Kota");
        device.tap("btnPlay");
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        device.tap("btnPlay");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        device.tap("btnNext");
        device.tap("btnNext");
        awaitTitle("Jalan Pulang");
        // On the last song next becomes dimmed, and tapping it leaves the same song playing.
        device.await("next locked", () -> device.find("btnNext").getAlpha() < 1);
        device.tap("btnNext");
        assertEquals("Jalan Pulang", playingTitle());
    }

    @Test
    public void queueTapPlaysThatItem() {
        start();
        searchAndTap("senja", "Senja di Kota");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        device.tap("btnQueue");
        device.await("queue", () -> device.find("Jalan Pulang") != null);
        device.tap("Jalan Pulang");
        awaitTitle("Jalan Pulang");
        // Items skipped over by picking from the queue leave the queue.
        device.await("queue emptied", () -> device.find("Hujan Pagi") == null);
        awaitState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void playsAPodcastAndARadioContent() {
        start();
        searchAndTap("obrolan", "Obrolan Senja");
        awaitTitle("Obrolan Senja");
        assertEquals("Ayu Lestari", text("tvArtist"));
        // Closing the player brings back the search screen, so searchAndTap types into it without
        // reopening search from the toolbar.
        device.back();
        searchAndTap("kabar", "Kabar Pagi");
        awaitTitle("Kabar Pagi");
        assertEquals("Swara Kota", text("tvArtist"));
        awaitState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void radioNowPlayingShowsTheStationAndStops() {
        start();
        openRadio();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Swara Kota", text("tvName"));
        assertEquals("Bandung", text("tvCity"));
        // On a radio, the play button stops playback rather than pausing it.
        device.tap("btnPlay");
        awaitState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Test
    public void liveChatShowsTheRoomAndSendsWithMentions() {
        start();
        openRadio();
        device.await("chat", () -> device.find("Pagi semua!") != null);
        assertEquals("Selamat datang di Swara Kota", text("tvPinnedChat"));
        // The empty-room view is absent because the room already has messages.
        assertNull(device.find("noContent"));
        device.longPress("Pagi semua!");
        // A long press from a user who is not an editor opens no dialog.
        assertNull("only editors get the message sheet", ShadowDialog.getLatestDialog());
        device.await("chat box", () -> device.find("etChat") != null);
        device.type("etChat", "halo @ay");
        EditText box = (EditText) device.find("etChat");
        // The caret sits after the partial mention, and the participant list should then offer the
        // matching account.
        box.setSelection(box.length());
        device.await("participants", () -> findText(device.find("rvParticipants"), "@ayu") != null);
        device.tap(findText(device.find("rvParticipants"), "@ayu"));
        // Tapping the suggestion completes the mention and adds a trailing space.
        assertEquals("halo @ayu ", box.getText().toString());
        device.tap("btnSend");
        device.await("sent message", () -> device.find("halo @ayu ") != null);
        List<JsonObject> sent = host.backend.store().where("chatMessages", m -> m.get("message").getAsString().equals("halo @ayu "));
        assertEquals("acc-demo", sent.get(0).get("accountId").getAsString());
        // The stored message records the sender's account, and its "m" entity list points at the
        // mentioned account.
        assertEquals("acc-ayu", sent.get(0).getAsJsonObject("entities").getAsJsonArray("m").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void theRadioPlayersChatShowsAgainOnceRecreated() {
        start();
        openRadio();
        device.await("chat", () -> device.find("Pagi semua!") != null);
        // Recreation closes the player, so it is reopened from the bar before the chat is checked
        // again.
        device.recreate();
        device.tap("tvPlayerBarTitle");
        device.await("chat again", () -> device.find("Pagi semua!") != null && device.find("etChat") != null);
    }

    @Test
    public void guestWhoSendsIsSentToSignIn() {
        // Guest path: PrepareActivity is launched directly and sign-in is skipped.
        host.device.launch(PrepareActivity.class);
        device = host.device;
        device.tap("txt_skip");
        device.await("main screen", () -> device.current() instanceof MainActivity);
        openRadio();
        device.await("chat box", () -> device.find("etChat") != null);
        device.type("etChat", "halo");
        device.tap("btnSend");
        device.await("sign-in screen", () -> device.current() instanceof LoginActivity);
        // A guest's message must never reach the store.
        assertTrue(host.backend.store().where("chatMessages", m -> m.get("message").getAsString().equals("halo")).isEmpty());
    }

    @Test
    public void roomPlayerShowsTheShowsAndTheRundown() {
        inTheRoomPlayer(() -> {
            assertNotNull(device.find("Senja Bersama"));
            device.tap("btnRundown");
            device.await("rundown", () -> device.find("Sekar - Jalan Pulang") != null);
            assertNotNull(device.find("Iklan Kopi"));
        });
    }

    @Test
    public void roomPlayerShowsTheShowsAgainOnceRecreated() {
        inTheRoomPlayer(() -> {
            device.recreate();
            device.tap("tvPlayerBarTitle");
            device.await("shows again", () -> device.find("Pagi Ceria") != null);
            device.tap("btnRundown");
            device.await("rundown", () -> device.find("Sekar - Jalan Pulang") != null);
        });
    }

    /** Runs the steps in the room player of Swara Kota (its chat off), once its shows are listed. */
    private void inTheRoomPlayer(Runnable steps) {
        // Chat is turned off on the radio record, and the player style is switched through the
        // static CustomProject.playerRadio.
        host.backend.store().get("radios", "player-radio-1").addProperty("enableChat", "off");
        CustomProject.playerRadio = CustomProject.PLAYER_RADIO_CHAT;
        try {
            start();
            openRadio();
            device.await("shows", () -> device.find("Pagi Ceria") != null);
            steps.run();
        } finally {
            // The static field is reset even when a step fails, so later tests in the same run see
            // the default player.
            CustomProject.playerRadio = 0;
        }
    }

    @Test
    public void sleepTimerStopsPlayback() {
        start();
        openRadio();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        device.tap("btnTimer");
        // Entry 0 is 15 minutes, so advancing the looper by that much lets the timer fire. The
        // test expects a pause rather than a stop, and the countdown to disappear.
        pickTimer(0);
        device.await("timer shown", () -> device.find("tvTimer") != null);
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        device.settle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        assertNull(device.find("tvTimer"));
    }

    @Test
    public void radioLiveVideoPlaysOverThePlayer() {
        openRadioLiveVideo();
        // Opening the live video leaves audio playback stopped.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        device.tap("btnCloseVideo");
        assertNull(device.find("btnCloseVideo"));
    }

    @Test
    public void radioLiveVideoShowsAgainOnceRecreated() {
        openRadioLiveVideo();
        device.recreate();
        device.await("video again", () -> device.find("btnCloseVideo") != null);
        device.tap("btnCloseVideo");
        assertNull(device.find("btnCloseVideo"));
    }

    @Test
    public void freeMemberIsToldOnAMix() {
        start("bima", "bima123");
        searchAndTap("senja", "Senja di Kota");
        device.await("notice", () -> device.find("Upgrade your membership to play this song") != null);
        device.tap("btn_close");
        assertNull(device.find("txt_msg"));
        // The notice does not block playback: the song still plays once the notice is closed.
        awaitState(PlaybackStateCompat.STATE_PLAYING);
    }

    // ---- rules, branches and error paths the jobs rest on

    @Test
    public void emptyRoomSaysSoUntilAMessageArrives() {
        // Every chat message and the radio's pin are removed before sign-in, so the room starts
        // empty.
        for (JsonObject m : host.backend.store().all("chatMessages")) host.backend.store().remove("chatMessages", m.get("id").getAsString());
        host.backend.store().remove("chatPins", "player-radio-1");
        start();
        openRadio();
        device.await("no messages", () -> device.find("noContent") != null);
        assertNull(device.find("tvPinnedChat"));
        device.await("chat box", () -> device.find("etChat") != null);
        device.type("etChat", "halo");
        device.tap("btnSend");
        device.await("message", () -> device.find("halo") != null);
        // The first message replaces the empty-room view.
        assertNull(device.find("noContent"));
    }

    @Test
    public void editorPinsAMessageForTheRoom() {
        // the drawer's header needs the account's pictures (DrawerMenuPresenter)
        host.backend.store().get("accounts", "acc-radio").add("images", host.backend.store().get("accounts", "acc-demo").get("images"));
        device = host.device;
        // Signs in with the radio editor account, which is offered the message sheet on a long
        // press.
        host.signIn("radioadmin", "radio123");
        device.await("main screen", () -> device.current() instanceof MainActivity);
        openRadio();
        device.await("chat", () -> device.find("Pagi semua!") != null);
        device.longPress("Pagi semua!");
        device.await("dialog entry Pin Chat", () -> device.find("Pin Chat") != null);
        device.tap("Pin Chat");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.await("pinned", () -> "Pagi semua!".equals(text("tvPinnedChat")));
        // The pin is stored under the radio's id and points at the message.
        assertEquals("player-chat-1", host.backend.store().get("chatPins", "player-radio-1").get("messageId").getAsString());
    }

    @Test
    public void radioWithChatOffHasNoChatPanel() {
        host.backend.store().get("radios", "player-radio-1").addProperty("enableChat", "off");
        start();
        openRadio();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        device.settle();
        // With chat off, neither the chat box nor the pinned message exists.
        assertNull(device.find("etChat"));
        assertNull(device.find("tvPinnedChat"));
    }

    @Test
    public void switchingTheOpenChatToAnotherAppsRadioShowsTheRestriction() {
        // the home page's radio section lists both radios; a tile opens the profile that plays
        // the section from there (BaseActivity.Play(list, position))
        openBothRadiosPlayerFromHome();
        device.await("chat", () -> device.find("Pagi semua!") != null);
        device.tap("btnNext");
        // Next moves to the second radio, whose chat belongs to another app, so a notice appears
        // instead of the chat.
        device.await("notice", () -> device.find("Live chat on Swara Desa is only available in the Desa FM app") != null);
        assertEquals("Swara Desa", playingTitle());
        // The chat box is made INVISIBLE rather than removed.
        assertEquals(View.INVISIBLE, device.screen().findViewById(R.id.frameChatBox).getVisibility());
        device.find("btn_download_apps").performClick(); // the store's page opens outside the app
        // The store page opens as an outside activity, checked through the data of the next
        // started intent.
        assertEquals("https://play.example/desa-fm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        device.tap("btn_close");
        assertNull(device.find("btn_download_apps"));
    }

    /** Lists both radios in the home page's radio section, plays Swara Kota from its profile and opens the player. */
    private void openBothRadiosPlayerFromHome() {
        JsonArray radios = new JsonArray();
        radios.add("player-radio-1");
        radios.add("player-radio-2");
        // Rewrites the home radio section's filter ids so the section lists both radios.
        host.backend.store().get("curationSections", "home-sec-radios").getAsJsonObject("dataFilter").getAsJsonObject("dataProp").add("ids", radios);
        start();
        // The second tab holds the radio section. The cover image sits two levels above the title
        // text inside the tile.
        device.tap(((TabLayout) device.find("viewpagertab")).getTabAt(1).view);
        device.tap(((View) device.scrollTo("Swara Kota").getParent().getParent()).findViewById(R.id.img_cover));
        device.await("radio profile", () -> device.find("btn_play") != null);
        device.tap("btn_play");
        device.await("player bar", () -> device.find("tvPlayerBarTitle") != null);
        device.tap("tvPlayerBarTitle");
    }

    @Test
    public void backFromAReadOnlyRadioTheChatBoxShowsAgain() {
        openBothRadiosPlayerFromHome();
        device.await("chat box", () -> device.find("etChat") != null);
        device.tap("btnNext");
        // Checks visibility rather than the absence of etChat, because the read-only radio keeps
        // the box in the layout.
        device.await("read only", () -> device.screen().findViewById(R.id.frameChatBox).getVisibility() == View.INVISIBLE);
        device.tap("btnPrev");
        device.await("chat box again", () -> device.find("etChat") != null);
        assertEquals("Swara Kota", playingTitle());
    }

    @Test
    public void unreadableAudioEndsInErrorAndNextPlaysOn() {
        // Points the first song's audio at a file that cannot be read. Playback ends in the error
        // state, and next still plays the following song.
        host.backend.store().get("musics", "player-song-1").addProperty("audio", "files/player-gone.wav");
        start();
        searchAndTap("senja", "Senja di Kota");
        awaitState(PlaybackStateCompat.STATE_ERROR);
        device.tap("btnNext");
        awaitTitle("Hujan Pagi");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void timerTurnedOffLetsPlaybackGoOn() {
        start();
        openRadio();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        device.tap("btnTimer");
        pickTimer(0);
        device.await("timer shown", () -> device.find("tvTimer") != null);
        device.tap("btnTimer");
        // Entry 6 turns the timer off, so after the same 15 minutes playback is still running.
        pickTimer(6);
        device.await("timer gone", () -> device.find("tvTimer") == null);
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        device.settle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    @Test
    public void freeMemberCannotPickFromTheQueueAndCanSilenceTheNotice() {
        start("bima", "bima123");
        searchAndTap("senja", "Senja di Kota");
        device.await("notice", () -> device.find("check_show_popup") != null);
        // Ticking the box silences the notice, so replaying the song later shows no checkbox.
        device.tap("check_show_popup");
        device.tap("btn_close");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        device.tap("btnQueue");
        device.await("queue", () -> device.find("Jalan Pulang") != null);
        device.tap("Jalan Pulang");
        // A free member's pick from the queue is refused, and the current song keeps playing.
        device.await("refusal", () -> device.find("Free members cannot pick a song to play") != null);
        assertEquals("Senja di Kota", playingTitle());
        device.back();
        // Two backs return to the search results, where the same song is tapped again.
        device.back();
        device.tap("Senja di Kota");
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        assertNull(device.find("check_show_popup"));
    }

    // ---- steps

    private void start() {
        // Uses the default demo account.
        start("demo", "demo123");
    }

    private void start(String username, String password) {
        device = host.device;
        host.signIn(username, password);
        device.await("main screen", () -> device.current() instanceof MainActivity);
    }

    /** Searches (from the toolbar, unless the search screen is open) and taps the result with this title. */
    private void searchAndTap(String query, String title) {
        // Reuses the search screen when it is already open.
        if (device.find("etSearch") == null) device.tap("action_search");
        device.type("etSearch", query);
        device.tap("btnSearch");
        device.await("result " + title, () -> device.find(title) != null);
        device.tap(title);
    }

    /** From search to the radio's profile, its play button, and the player from the player bar. */
    private void openRadio() {
        searchAndTap("swara", "Swara Kota");
        System.out.println("SCREEN>>" + device.text() + "<<" + ((BaseActivity) device.current()).getSupportFragmentManager().getFragments());
        device.await("radio profile", () -> device.find("btn_play") != null);
        device.tap("btn_play");
        device.await("player bar", () -> device.find("tvPlayerBarTitle") != null);
        device.tap("tvPlayerBarTitle");
        device.await("radio player", () -> device.find("tvName") != null);
    }

    /** Signs in, plays the radio Swara Kota and opens its live video over the player. */
    private void openRadioLiveVideo() {
        start();
        openRadio();
        device.await("live video button", () -> device.find("btnLiveVisual") != null);
        device.tap("btnLiveVisual");
        // Waits until the loading indicator has gone, not only until the video view appears.
        device.await("video", () -> device.find("btnCloseVideo") != null && device.find("loadingVideo") == null);
    }

    /** Picks an entry of the sleep timer's list (0: 15 minutes ... 6: off). */
    private void pickTimer(int index) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(index), index, index);
        // Settles so the choice takes effect before the caller checks the screen.
        device.settle();
    }


    private static View findText(View v, String label) {
        // Searches depth first and returns the first match. A hidden view is skipped together with
        // all of its children, so only visible text can match.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, so styled text matches as well.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private String text(String id) {
        View v = device.find(id);
        // Fails with the id in the message instead of a bare exception when the view is missing.
        assertNotNull("no " + id + " on screen", v);
        return ((TextView) v).getText().toString();
    }

    private MediaControllerCompat controller() {
        // Can return null before the activity connects to the media session; playingTitle allows
        // for that.
        return ((BaseActivity) device.current()).getMediaControllerCompat();
    }

    private int state() {
        return AppSteps.playbackState(device);
    }

    private String playingTitle() {
        MediaMetadataCompat m = controller() == null ? null : controller().getMetadata();
        return m == null ? null : m.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private void awaitState(int expected) {
        device.await("state " + expected, () -> state() == expected);
    }

    private void awaitTitle(String title) {
        // Both the controller's metadata and the on-screen title must match, so the wait also
        // covers the UI catching up.
        device.await("playing " + title, () -> title.equals(playingTitle()) && title.equals(text("tvTitle")));
    }
}
