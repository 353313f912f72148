/*
 * Opens the options sheet of posts in the seeded feed through each post's option button, and
 * checks the sheet's title and actions for each kind of content. It then checks what the actions
 * do: queueing, going to an album or rundown, editing and deleting your own post, favouriting,
 * adding to a playlist, shuffle play, unfollowing, reporting by mail and sharing. Effects are read
 * from the backend's store, the current activity's player or the intents the app started. Feed
 * positions are fixed by the seed: 0 song, 1 own post, 2 artist, 3 radio, 4 playlist, 5 podcast, 6
 * article, 7 video.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown.RundownFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The options sheet (ActionDialog) of the contents of the feed's posts, opened by their option
 * button, and its actions.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsSheetTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void sheetOfEachKindOfContent() {
        signIn();
        // Each row pairs the title expected first in the sheet with one action it must list, for
        // feed positions 0 to 7 in order.
        String[][] expected = {{"Senja di Kota", "Go to Album"}, {"Kota Lama", "Edit Post"}, {"Nada Senja", "Report"},
                {"Radio Sosial", "Show Rundown"}, {"Teman Pagi", "Shuffle Play"}, {"Obrolan Pagi", "Go to Podcast"},
                {"Kabar Kota", "Show Article"}, {"Konser Senja", "Play Video"}};
        for (int p = 0; p < expected.length; p++) {
            openSheet(p);
            String sheet = host.device.text();
            // startsWith on the dump means the title view is the sheet's first text.
            assertTrue(sheet, sheet.startsWith("tv_title: " + expected[p][0]) && sheet.contains(expected[p][1]));
            // only the owner of a post may edit or delete it
            assertEquals(sheet, p == 1, sheet.contains("Delete Post"));
            // Closes the sheet, so the next openSheet taps the feed rather than the sheet.
            host.device.back();
        }
    }

    @Test
    public void playVideoFromAVideosSheet() {
        signIn();
        openSheet(7);
        host.device.tap("Play Video");
        // Waits both for the close button to show and for the loading view to go away.
        host.device.await("the video", () -> host.device.find("btnCloseVideo") != null && host.device.find("loadingVideo") == null);
    }

    @Test
    public void addASongNextAndGoToItsAlbum() {
        signIn();
        openSheet(0);
        host.device.tap("Add to Next");
        // nothing played yet, so the song becomes the playing item
        assertEquals("social-music-1", ((BaseActivity) host.device.current()).getPlaying().getId());
        // The sheet closed after the first action, so it is opened again for the second.
        openSheet(0);
        host.device.tap("Go to Album");
        // front reads the fragment in fragmentContainer, so an AlbumFragment there means the album
        // page is now shown.
        assertTrue(front() instanceof AlbumFragment);
    }

    @Test
    public void rundownFromARadiosSheet() {
        signIn();
        openSheet(3);
        host.device.tap("Show Rundown");
        assertTrue(front() instanceof RundownFragment);
    }

    @Test
    public void editAndDeleteYourOwnPost() {
        signIn();
        openSheet(1);
        host.device.tap("Edit Post");
        host.device.type("etCaption", "Album terbaik tahun ini");
        host.device.tap("btnPost");
        // The new caption is checked in the backend's store first, then on screen once the feed
        // shows it.
        assertEquals("Album terbaik tahun ini", host.backend.store().get("feeds", "social-feed-2").get("caption").getAsString());
        host.device.await("the feed", () -> host.device.find("Album terbaik tahun ini") != null);

        openSheet(1);
        host.device.tap("Delete Post");
        // "Delete Post" asks for confirmation; this second tap gives it.
        host.device.tap("Delete");
        assertNull(host.backend.store().get("feeds", "social-feed-2"));
        // Nine rows remain after one post is removed, and position 1 now holds a different post.
        assertEquals(9, feed().getAdapter().getItemCount());
        assertFalse(((SocialAdapter) feed().getAdapter()).get(1).getId().equals("social-feed-2"));
    }

    @Test
    public void sheetActionsFavouriteAddToAPlaylistShufflePlayAndUnfollow() {
        signIn();
        openSheet(0);
        host.device.tap("Add to Library");
        // related checks for a favourite link between the demo account and the song in the store.
        assertTrue(host.backend.store().related("favorite-musics", "acc-demo", "social-music-1"));

        openSheet(0);
        host.device.tap("Add to Playlist");
        host.device.await("the user's playlists", () -> host.device.find("Teman Jalan") != null);
        host.device.tap("Teman Jalan");
        // Exactly one entry shows the song was added once to the chosen playlist.
        assertEquals(1, host.backend.store().where("playlistContents", e -> e.get("playlistId").getAsString().equals("music-playlist-1")
                && e.get("contentId").getAsString().equals("social-music-1")).size());

        // Puts a song and an upload into the playlist at feed position 4 directly in the store, so
        // Shuffle Play has two items to pick from.
        for (String id : new String[]{"social-music-1", "social-upload-1"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("playlistId", "social-playlist-1");
            entry.addProperty("contentId", id);
            entry.addProperty("contentType", id.contains("music") ? "music" : "upload");
            host.backend.store().put("playlistContents", entry);
        }
        openSheet(4);
        host.device.tap("Shuffle Play");
        PlayableModel playing = ((BaseActivity) host.device.current()).getPlaying();
        // The regex accepts either seeded item, since shuffle makes the first pick unpredictable.
        assertTrue(String.valueOf(playing), playing != null && playing.getId().matches("social-(music|upload)-1"));

        // an account's sheet: a search result held down
        host.device.tap("action_search");
        // The account is found by searching its handle, then held down to open its sheet.
        host.device.type("etSearch", "ayu");
        host.device.tap("btnSearch");
        host.device.await("the account", () -> host.device.find("Ayu Lestari") != null);
        host.device.longPress("Ayu Lestari");
        // Waits for the Unfollow action itself, since the sheet's rows may fill in after the
        // dialog shows.
        host.device.await("the sheet", () -> host.device.find("Unfollow") != null);
        host.device.tap("Unfollow");
        // The follow link from the demo account to the searched account is gone from the store.
        assertFalse(host.backend.store().related("follow", "acc-demo", "acc-ayu"));
    }

    @Test
    public void reportAContentByEmail() {
        signIn();
        openSheet(2);
        ((View) host.device.find("Report").getParent()).performClick(); // the mail chooser opens outside the app
        // The app starts a chooser, so the mail intent is read from the chooser's EXTRA_INTENT
        // extra.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("report@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is the content's type, and the body holds the share link and ends with the
        // reporter's name and account id.
        assertEquals("artist", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("/share/artist/social-artist-1?app_source=") && body.endsWith("&rn=Dina Demo&rid=acc-demo"));
        // No dialog remains, so the sheet closed when the report started.
        assertNull(host.device.dialog());
    }

    @Test
    public void shareAContentsLinkToOtherApps() {
        signIn();
        openSheet(2);
        ((View) host.device.find("Share").getParent()).performClick(); // the app picker opens outside the app
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with a line naming the kind and title, then carries the share
        // link.
        assertTrue(text, text.startsWith("This Artist is for you.. Nada Senja\n") && text.contains("/share/artist/social-artist-1?app_source="));
    }

    @Test
    public void sheetStillListsItsActionsWhenTheFavouriteCheckFails() {
        signIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("svara_settings", Context.MODE_PRIVATE)
                .edit().putString("api_host", "http://localhost:1/").commit();
        openSheet(0);
        String sheet = host.device.text();
        assertTrue(sheet, sheet.contains("Add to Next") && sheet.contains("Go to Album"));
        // Without an answer from the favourite check there is no Library action, but the sheet's
        // other actions are still listed.
        assertFalse(sheet, sheet.contains("Library"));
    }

    @Test
    public void sheetOfAPlayingItemListsItsActions() {
        signIn();
        Feed post = ((SocialAdapter) feed().getAdapter()).get(0);
        BaseActivity activity = (BaseActivity) host.device.current();
        // Builds the sheet straight from the first post's song, with null and 0 as its other
        // arguments, instead of going through the option button.
        ActionDialog.newInstance(post.getMusic(), null, 0).show(activity.getSupportFragmentManager(), null);
        host.device.settle();
        String sheet = host.device.text();
        assertTrue(sheet, sheet.startsWith("tv_title: Senja di Kota"));
        RecyclerView rows = (RecyclerView) host.device.find("rv_content");
        // Five actions in all; scrolling to the last one lays out the rows below the visible ones,
        // so their text can be read.
        assertEquals(5, rows.getAdapter().getItemCount());
        rows.scrollToPosition(4);
        host.device.settle();
        assertTrue(host.device.text(), host.device.text().contains("Post to Timeline") && host.device.text().contains("Report"));
    }

    /**
     * Waits for a comment count, so feed rows are shown before a test picks a position.
     */
    private void signIn() {
        host.signIn();
        host.device.await("the feed", () -> host.device.find("tvCommentCount") != null);
    }

    private RecyclerView feed() {
        return (RecyclerView) ((FragmentActivity) host.device.current()).findViewById(R.id.rv_content);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for rows not laid out;
     * the wait also needs the sheet's list to have rows, since they can arrive after the dialog
     * shows.
     */
    private void openSheet(int position) {
        RecyclerView feed = feed();
        feed.scrollToPosition(position);
        host.device.settle();
        host.device.tap(feed.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnOption));
        host.device.await("the sheet", () -> host.device.dialog() != null
                && ((RecyclerView) host.device.find("rv_content")).getAdapter().getItemCount() > 0);
    }

    /**
     * The fragment currently in the main container, used to see where an action navigated.
     */
    private Fragment front() {
        return ((FragmentActivity) host.device.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
