/*
 * Lists share targets, and on a tap copies the caption to the clipboard and hands control to the
 * Caption callback according to the target's package. "more" goes to share(), Instagram to
 * shareToInstagram(), "feed" to postFeed(), and any other package to shareTo(package). The public
 * share methods build ACTION_SEND intents whose text is the caption followed by a post link. That
 * link is made of the base share URL, the "feed" segment, the post id and the logged-in user id.
 * An image set through setImage is attached as a stream when present, and shareInstagram requires
 * it.
 */
package com.mirolio.strom.mobile.app.crayonpedia.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

import java.io.File;

public class ShareAdapter extends ListAdapter<ShareModel, ShareHolder> {

    BaseActivity activity;
    ModelWithAction modelWithAction;
    Caption caption;
    /**
     * Optional for share, which attaches it only when it is non-null; shareInstagram stops with a
     * toast when it is null.
     */
    Uri image;
    File file;

    public Uri getImage() {
        return image;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }


    public ShareAdapter(BaseActivity activity, ModelWithAction modelWithAction, Caption caption) {
        this.activity = activity;
        this.modelWithAction = modelWithAction;
        this.caption = caption;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareHolder(parent);
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {

        ShareModel shareModel = get(position);

        // A model's Drawable takes precedence; the resource id is used only when no Drawable is
        // set.
        if (shareModel.getDrawable() != null) {
            holder.imgIcon.setImageDrawable(shareModel.getDrawable());
        } else {
            holder.imgIcon.setImageResource(shareModel.getIcon());
        }

        // The color filter must be cleared in the else branch because holders are reused;
        // otherwise a recycled feed row would leave its black tint on another app's icon.
        if (shareModel.getAppPackage().equals(FEED_PACKAGE)) {
            holder.imgIcon.setColorFilter(Color.BLACK);
        } else {
            holder.imgIcon.clearColorFilter();
        }

        holder.txtName.setText(shareModel.getName());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The caption is copied on every tap, before the branch, so the "copied" toasts
                // below hold for every target.
                ClipData clip = ClipData.newPlainText("Copy", caption.getCaption());
                clipboard.setPrimaryClip(clip);
                // "more" and "feed" are not real app packages but keys for the chooser and the
                // in-app feed; every other value is treated as a package name.
                if (shareModel.getAppPackage().equals(MORE_PACKAGE)) {
                    caption.share();
                } else if (shareModel.getAppPackage().equals(INSTAGRAM_PACKAGE)) {
                    Toast.makeText(activity, "Caption copied to clipboard", Toast.LENGTH_SHORT).show();
                    caption.shareToInstagram();
                } else if (shareModel.getAppPackage().equals(FEED_PACKAGE)) {
                    caption.postFeed();
                } else {
                    Toast.makeText(activity, "Caption copied to clipboard", Toast.LENGTH_SHORT).show();
                    caption.shareTo(shareModel.getAppPackage());
                }
            }
        });

    }

    public void share(String id) {

        // For example, id "42" gives the base URL + "feed/42?app_source=" + the user id.
        String postUrl = AuthenticationUtils.getBaseShareUrl() + FEED_PACKAGE + "/" + id + "?app_source=" + AuthenticationUtils.getLoggeInAppUserId(activity);

        String shareBody = caption.getCaption() + "\n" + postUrl;

        // The action set in the constructor is replaced by ACTION_SEND on the next line.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setAction(Intent.ACTION_SEND);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
        }

        intent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // The type stays text/plain even when an image stream has been attached.
        intent.setType("text/plain");

        // The chooser lets the user pick any app that accepts the intent.
        Intent chooser = Intent.createChooser(intent, "Share to...");

        activity.startActivity(chooser);
    }

    public void shareTo(String id, String app) {

        String shareBody = caption.getCaption();

        String postUrl = AuthenticationUtils.getBaseShareUrl() + FEED_PACKAGE + "/" + id + "?app_source=" + AuthenticationUtils.getLoggeInAppUserId(activity);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + postUrl);
        intent.setType("text/plain");
        // Limiting the intent to one package makes startActivity throw ActivityNotFoundException
        // when that app is absent; the exception is caught and shown as a toast.
        intent.setPackage(app);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, app + " have not been installed.", Toast.LENGTH_SHORT).show();
        }

    }

    public void shareInstagram(String id) {

        // Without an image there is nothing to send to Instagram, so the method returns before
        // building the intent.
        if (image == null) {
            Toast.makeText(activity, "No image to share.", Toast.LENGTH_SHORT).show();
            return;
        }
        String shareBody = caption.getCaption();

        String postUrl = AuthenticationUtils.getBaseShareUrl() + FEED_PACKAGE + "/" + id + "?app_source=" + AuthenticationUtils.getLoggeInAppUserId(activity);

        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/*");

        share.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + postUrl);

        share.putExtra(Intent.EXTRA_STREAM, image);

        share.setPackage(INSTAGRAM_PACKAGE);

        activity.startActivity(share);
    }


    public void postToTimeline() {
    }

    /**
     * Implemented by the screen that owns the share list: it supplies the caption text and
     * receives the action chosen for each tapped target.
     */
    public interface Caption {
        String getCaption();

        void shareToInstagram();

        void shareTo(String app);

        void postFeed();

        void share();
    }


    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static final String MESSANGER_PACKAGE = "com.facebook.orca";

    public static final String TWITTER_PACKAGE = "com.twitter.android";

    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";

    public static final String LINE_PACKAGE = "jp.naver.line.android";

    /**
     * MORE_PACKAGE and FEED_PACKAGE are keys matched in onBindViewHolder, not installable
     * packages, and "feed" is also the path segment of every post link.
     */
    public static final String MORE_PACKAGE = "more";

    public static final String FEED_PACKAGE = "feed";

}
