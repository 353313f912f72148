/*
 * Builds the choices of the action dialog for one upload and supplies the dialog's header lines
 * and cover. loadDialogActions assembles the list in a fixed order, adding some entries only when
 * the upload's state allows them, and passes it to the listener before returning. Each entry is an
 * inner class that reads the shared mUpload when tapped and hands the work to the activity, a new
 * fragment or the system share sheet. targetFragment and position are inherited fields filled in
 * by the constructor.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.Intent;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.OfflineUtils;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragment;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog actions for a user's upload (podcast episode): queue it, add it to a playlist, open its
 * page or its uploader, take it offline, post, share, edit or delete its post, report. There is
 * no library for uploads, so the list is ready at once.
 */
public class UploadActionManager extends DialogActionManager {

    private Upload mUpload;

    public UploadActionManager(Upload upload, ClickOnDialog target, int position) {
        mUpload = upload;
        targetFragment = target;
        this.position = position;
    }

    @Override
    public void loadDialogActions(BaseActivity activity, LoadFinishedListener loadListener) {
        // The list order is the order shown: queue, playlist, podcast, profile, offline toggle,
        // feed edit and delete, post, share, report.
        List<DialogAction> actions = new ArrayList<>();
        actions.add(new ActionAddToNext());
        actions.add(new AddToPlaylist());
        actions.add(new GoToPodcast());
        // The profile entry reads the owner's id on click, so it is left out when the upload has
        // no owner.
        if (mUpload.getOwner() != null) {
            actions.add(new GoToProfile());
        }
        // Exactly one of the two offline entries appears, chosen by whether a local copy exists
        // under the upload directory.
        if (OfflineUtils.isLocal(activity, OfflineUtils.UPLOAD_DIR, mUpload.getId())) {
            actions.add(new RemoveOffline());
        } else {
            actions.add(new TakeOffline());
        }
        // Edit and delete both take the upload's feed, so they appear only when it is set.
        if (mUpload.getFeed() != null) {
            actions.add(new feedEdit(mUpload.getFeed()));
            actions.add(new feedDelete(activity, mUpload.getFeed()));
        }
        actions.add(new PostToTimeline());
        actions.add(new Share());
        actions.add(new ReportAction(mUpload));
        // The listener is called synchronously, before this method returns.
        loadListener.onLoadFinished(actions);
    }

    @Override
    public String getFirstLine(Context context) {
        return mUpload.getName();
    }

    @Override
    public String getSecondLIne(Context context) {
        // Returns "@" plus the owner's username, or an empty string when there is no owner, so the
        // share text then ends its " by " part with nothing.
        return mUpload.getOwner() == null ? "" : "@" + mUpload.getOwner().getUsername();
    }

    @Override
    public String getCoverImageUrl() {
        return mUpload.getCoverImageMedium();
    }

    private class ActionAddToNext extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_next);
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.showSnackBar("Add to Next");
            // Clears the feed on the held upload before queueing it. Because the manager keeps
            // that same object, a list built again from this manager leaves out the feed edit and
            // delete entries.
            mUpload.setFeed(null);
            activity.add(mUpload, true);
        }
    }

    private class AddToPlaylist extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_playlist);
        }

        @Override
        public void onClick(BaseActivity activity) {
            mUpload.onAddToPlaylist(activity);
        }
    }

    private class GoToPodcast extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Go to Podcast";
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Opens the podcast page using the upload's own id and name.
            activity.startFragment(PodcastFragment.newInstance(mUpload.getId(), mUpload.getName()));
        }
    }

    private class GoToProfile extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_go_to_profile);
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(UserProfileFragment.newInstance(mUpload.getOwner().getId()));
        }
    }

    private class TakeOffline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Take Offline";
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.takeOffline(mUpload);
        }
    }

    private class RemoveOffline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Remove Offline";
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.removeOffline(mUpload);
        }
    }

    private class PostToTimeline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // A guest is sent to login instead of the post screen.
            if (AuthenticationUtils.isGuest(activity)) {
                AuthenticationUtils.goLogin(activity);
            } else {
                activity.startFragment(ShareFragment.newInstance(mUpload));
            }
        }
    }

    private class Share extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // The link is the base share URL, the content type, "/", the id, "?" and the
            // app-source query; for id 42 that is base + type + "/42?" + source.
            String link = AuthenticationUtils.getBaseShareUrl() + mUpload.getContentTypeString() + "/" + mUpload.getId() + "?" + com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share.getAppSource(activity);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The text is the share reason for the content type, then the name, then " by " with
            // the second header line, a newline and the link.
            intent.putExtra(Intent.EXTRA_TEXT, Util.getShareReason(mUpload.getContentTypeString()) + mUpload.getName() + " by " + getSecondLIne(activity) + "\n" + link);
            intent.setType("text/plain");
            activity.startActivity(intent);
        }
    }
}
