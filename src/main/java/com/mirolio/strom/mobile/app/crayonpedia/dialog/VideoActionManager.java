/*
 * Builds the choices of the action dialog for one video and supplies its header lines and cover.
 * loadDialogActions puts the entries in a fixed order, adding the owner, feed and offline entries
 * according to the video's state, and hands the list to the listener before returning. Each entry
 * is an inner class that reads the shared mVideo when tapped and passes the work to the video, its
 * owner, the activity or a share sheet.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.Intent;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.VideoModel;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.OfflineUtils;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog actions for a video: play it, open the account or radio that posted it, take it offline,
 * post, share, edit or delete its post, report. The list is ready at once.
 */
public class VideoActionManager extends DialogActionManager {

    private Video mVideo;

    public VideoActionManager(Video video, ClickOnDialog target, int position) {
        mVideo = video;
        targetFragment = target;
        this.position = position;
    }

    @Override
    public void loadDialogActions(BaseActivity activity, LoadFinishedListener loadListener) {
        List<DialogAction> actions = new ArrayList<>();
        actions.add(new PlayVideo());
        // The owner entry is added only when the video has an owner, because its click calls that
        // owner.
        if (mVideo.getOwner() != null) actions.add(new GoToOwner());
        // One offline entry is chosen, depending on whether a local copy exists under the video
        // directory.
        if (OfflineUtils.isLocal(activity, OfflineUtils.VIDEO_DIR, mVideo.getId())) {
            actions.add(new RemoveOffline());
        } else {
            actions.add(new TakeOffline());
        }
        // Edit and delete both take the video's feed, so they appear only when it is set.
        if (mVideo.getFeed() != null) {
            actions.add(new feedEdit(mVideo.getFeed()));
            actions.add(new feedDelete(activity, mVideo.getFeed()));
        }
        actions.add(new PostToTimeline());
        actions.add(new Share());
        actions.add(new ReportAction(mVideo));
        loadListener.onLoadFinished(actions);
    }

    @Override
    public String getFirstLine(Context context) {
        return mVideo.getName();
    }

    @Override
    public String getSecondLIne(Context context) {
        // Uses the second entry of the video's display lines, so getLines must hold at least two
        // items or this call throws.
        return mVideo.getLines().get(1).toString();
    }

    @Override
    public String getCoverImageUrl() {
        return mVideo.getCoverImageMedium();
    }

    private class PlayVideo extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Play Video";
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Playback is left to the video's own click handling.
            mVideo.onClick(activity);
        }
    }

    private class GoToOwner extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            // An owner of the radio type gets the radio label; any other type, including null,
            // gets the profile label, because equals is called on the constant.
            return context.getString(VideoModel.VIDEO_OWNER_RADIO.equals(mVideo.getOwnerType()) ? R.string.dialog_go_to_radio : R.string.dialog_go_to_profile);
        }

        @Override
        public void onClick(BaseActivity activity) {
            mVideo.getOwner().onClick(activity);
        }
    }

    private class TakeOffline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Take Offline";
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.takeOffline(mVideo);
        }
    }

    private class RemoveOffline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Remove Offline";
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.removeOffline(mVideo);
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
                activity.startFragment(ShareFragment.newInstance(mVideo));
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
            // Uses the same link format as the upload share: base URL, content type, "/", id, "?"
            // and the app-source query.
            String link = AuthenticationUtils.getBaseShareUrl() + mVideo.getContentTypeString() + "/" + mVideo.getId() + "?" + com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share.getAppSource(activity);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Unlike the upload share, the text has no " by " part: it is the reason, the name, a
            // newline and the link.
            intent.putExtra(Intent.EXTRA_TEXT, Util.getShareReason(mVideo.getContentTypeString()) + mVideo.getName() + "\n" + link);
            intent.setType("text/plain");
            activity.startActivity(intent);
        }
    }
}
