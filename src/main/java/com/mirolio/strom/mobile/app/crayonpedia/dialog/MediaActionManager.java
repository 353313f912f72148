/*
 * Builds the dialog actions for a playable media item, picking the set from the item's numeric
 * content type code. The header title, artist line and cover URL come from the item's media
 * metadata. loadDialogActions fills a fixed-size array for the type, drops the unfilled slots and
 * passes the rest to the listener before it returns. Each action is an inner class that reads the
 * shared media field when clicked; most of them open a fragment through the activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.media.MediaMetadata;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown.RundownFragment;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MediaActionManager extends DialogActionManager {
    /**
     * Set once by the constructor; every action and header getter reads it.
     */
    private PlayableModel media;
    /**
     * Rebuilt on each load, with a length that depends on the content type, so earlier contents
     * never carry over.
     */
    private DialogAction[] mActions;

    public MediaActionManager(PlayableModel mediaModel) {
        media = mediaModel;
    }

    /**
     * For type 4, six slots are allocated but index 2 is never filled, so the listener gets five
     * actions: radioPage, ActionShowRundown, radioProfile, PostToTimeline, ReportAction. Types 6
     * and 8 leave index 0 empty and end with three and five actions.
     */
    @Override
    public void loadDialogActions(BaseActivity activity, final LoadFinishedListener callback) {
        // Action set depends on the media's content type code
        switch (media.getContentTypeInt()) {
            case 1:
                mActions = new DialogAction[5];
                mActions[0] = new addToPlaylist();
                mActions[1] = new viewArtist();
                mActions[2] = new viewAlbum();
                mActions[3] = new PostToTimeline();
                mActions[4] = new ReportAction(media);
                break;
            case 4:
                mActions = new DialogAction[6];
                mActions[0] = new radioPage();
                mActions[1] = new ActionShowRundown();
                mActions[3] = new radioProfile();
                mActions[4] = new PostToTimeline();
                mActions[5] = new ReportAction(media);
                break;
            case 6:
                mActions = new DialogAction[4];
                mActions[1] = new viewUploader();
                mActions[2] = new PostToTimeline();
                mActions[3] = new ReportAction(media);
                break;
            case 8:
                mActions = new DialogAction[6];
                mActions[1] = new radioPage();
                mActions[2] = new radioProfile();
                mActions[3] = new showArticle();
                mActions[4] = new PostToTimeline();
                mActions[5] = new ReportAction(media);
                break;

            // Unknown type codes return without ever calling the listener, so no action list is
            // delivered for them.
            default:
                return;
        }
        // Slots no action fills are left out of the list.
        List<DialogAction> actions = new ArrayList<>(Arrays.asList(mActions));
        actions.removeAll(Collections.singleton(null));
        callback.onLoadFinished(actions);
    }

    @Override
    public String getFirstLine(Context context) {
        // A new MediaMetadata is built on every call; getString returns null when the builder has
        // no value for the key.
        return media.getMediaBuilder().build().getString(MediaMetadata.METADATA_KEY_TITLE);
    }

    @Override
    public String getSecondLIne(Context context) {
        return media.getMediaBuilder().build().getString(MediaMetadata.METADATA_KEY_ARTIST);
    }

    @Override
    public String getCoverImageUrl() {
        return media.getMediaBuilder().build().getString(MediaMetadata.METADATA_KEY_ART_URI);
    }

    public class addToPlaylist extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            media.onAddToPlaylist(activity);
        }

        @Override
        public String getActionTitle(Context context) {
            return "Add To Playlist";
        }
    }

    public class viewArtist extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(ArtistFragment.newInstance(media.getArtistId()));
        }

        @Override
        public String getActionTitle(Context context) {
            return "View Artist";
        }
    }

    public class viewAlbum extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(AlbumFragment.newInstance(media.getAlbumId()));
        }

        @Override
        public String getActionTitle(Context context) {
            return "View Album";
        }
    }

    /**
     * Its click only shows a toast carrying its own title.
     */
    public class showLyrics extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Show Lyrics", Toast.LENGTH_SHORT).show();
        }

        @Override
        public String getActionTitle(Context context) {
            return "Show Lyrics";
        }
    }

    /**
     * Opens a user profile using the media's artist id as the user id.
     */
    public class viewUploader extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(UserProfileFragment.newInstance(media.getArtistId()));
        }

        @Override
        public String getActionTitle(Context context) {
            return "View Uploader";
        }
    }

    /**
     * Opens the rundown for the media's radio id. ActionShowRundown opens the same fragment with
     * the media's own id instead.
     */
    public class radioPage extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(RundownFragment.newInstance(media.getRadioId(),
                    media.getMediaBuilder().build().getString(MediaMetadata.METADATA_KEY_TITLE)));
        }

        @Override
        public String getActionTitle(Context context) {
            return "Radio Page";
        }
    }

    /**
     * Its click only shows a toast carrying its own title.
     */
    public class showArticle extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Show Article", Toast.LENGTH_SHORT).show();
        }

        @Override
        public String getActionTitle(Context context) {
            return "Show Article";
        }
    }

    public class radioProfile extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(RadioProfileFragment.newInstance(media.getRadioId()));
        }

        @Override
        public String getActionTitle(Context context) {
            return "Radio Profile";
        }
    }

    private class ActionShowRundown extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return "Show Rundown";
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(RundownFragment.newInstance(media.getId(),
                    media.getMediaBuilder().build().getString(MediaMetadata.METADATA_KEY_TITLE)));
        }

    }

    private class PostToTimeline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Hands the whole media model to the share screen, with no guest check before it.
            activity.startFragment(ShareFragment.newInstance(media));
        }
    }
}
