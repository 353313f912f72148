/*
 * Builds a fixed option list for a single music item and supplies its header text and cover.
 * loadDialogActions adds five actions in order (add to library, remove from library, download,
 * post to timeline, share) and calls the listener synchronously, with no server check. Share opens
 * a Facebook share dialog for the item's link, and each of the other listed actions shows a short
 * toast with its label when clicked.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class PlaylistContentActionManager extends DialogActionManager {

    private Music mMusic;

    public PlaylistContentActionManager(Music music) {
        mMusic = music;
    }

    @Override
    public void loadDialogActions(BaseActivity activity, LoadFinishedListener callback) {
        List<DialogAction> actions = new ArrayList<>();
        // Both library entries are always offered, since no favorite state is looked up here.
        actions.add(new ActionAddToLibrary());
        actions.add(new ActionRemoveFromLibrary());
        actions.add(new ActionDownload());
        actions.add(new ActionPostToTimeline());
        actions.add(new Share());

        callback.onLoadFinished(actions);
    }

    @Override
    public String getFirstLine(Context context) {
        return mMusic.getName();
    }

    @Override
    public String getSecondLIne(Context context) {
        // The second header line uses the music's own formatted artist text.
        return mMusic.getArtistFormatted();
    }

    @Override
    public String getCoverImageUrl() {
        return mMusic.getCoverImageMedium();
    }

    private class ActionRemoveFromLibrary extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_remove_from_library);
        }

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Remove from library", Toast.LENGTH_SHORT).show();
        }
    }

    private class ActionAddToLibrary extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_library);
        }

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Add to library", Toast.LENGTH_SHORT).show();
        }
    }

    private class ActionShufflePlay extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_shuffle_play);
        }

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Add to Next", Toast.LENGTH_SHORT).show();
        }
    }

    private class ActionPostToTimeline extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Post to Timeline", Toast.LENGTH_SHORT).show();
        }
    }

    private class ActionDownload extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_download);
        }

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Download", Toast.LENGTH_SHORT).show();
        }
    }

    private class Share extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // The link is the base share URL, the content type string, a slash, the id, "?" and
            // the app source; for example, type "music" and id "7" give base + "music/7?" +
            // source.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(AuthenticationUtils.getBaseShareUrl() + mMusic.getContentTypeString() + "/" + mMusic.getId() + "?" + com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share.getAppSource(activity)))
                    .build();

            // The Facebook SDK dialog shows the link and lets the user post it; nothing here
            // handles the result.
            ShareDialog.show(activity, linkContent);
        }
    }
}
