/*
 * Shows the progress of an upload in a dialog: an optional picture, a title, an optional status
 * line and a bar running from 0 to 100. Callers set what is shown through the newInstance
 * arguments and later through tag and changeImage. Each of these writes the fields and then
 * redraws through showText or showImage, which do nothing until onCreateView has found the views.
 * While the dialog is started, a local broadcast receiver listens for ACTION_UPLOAD_PROGRESS
 * intents, moves the bar to the sent percentage and replaces the status line when a message comes
 * with the intent.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * Progress dialog of an upload: the picture being sent, a title, a status line and a progress
 * bar fed by the "svara-upload-progress" broadcasts of the video uploader ("progress" in percent,
 * "message" once the server is processing).
 */
public class DialogUploadProgress extends DialogFragment {

    /**
     * Senders must use this action with LocalBroadcastManager; system-wide broadcasts do not reach
     * this receiver.
     */
    public static final String ACTION_UPLOAD_PROGRESS = "svara-upload-progress";

    private String imagePath;
    private String title;
    private String message;

    private ImageView imgCover;
    private TextView tvTitle;
    private TextView tvMessage;
    private ProgressBar progressBar;

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                // The float extra is cast to int, so 42.7 shows as 42; an intent without the extra
                // sets the bar to 0.
                progressBar.setProgress((int) intent.getFloatExtra("progress", 0f));
            }
            if (intent.hasExtra("message")) {
                message = intent.getStringExtra("message");
                showText();
            }
        }
    };

    /**
     * imagePath is a local picture shown while uploading, empty for none.
     */
    public static DialogUploadProgress newInstance(Context context, String imagePath, String title) {
        DialogUploadProgress dialog = new DialogUploadProgress();
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments fill only fields that are still null, so a tag or changeImage call made before
        // onCreate is not overwritten.
        if (imagePath == null) imagePath = getArguments().getString("imagePath");
        if (title == null) title = getArguments().getString("title");
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upload_progress, container, false);
        imgCover = view.findViewById(R.id.img_cover);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        // The bar stays indeterminate until the first progress broadcast arrives.
        progressBar.setIndeterminate(true);
        showImage();
        showText();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts sent while the dialog is
        // stopped are lost and the bar keeps its last value.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressReceiver, new IntentFilter(ACTION_UPLOAD_PROGRESS));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
        super.onStop();
    }

    /**
     * Names the current step, e.g. "Saving Info"; the progress starts over.
     */
    public void tag(String title) {
        tag(title, null);
    }

    /**
     * Names what is being sent and what happens to it, e.g. ("Image", "Uploading").
     */
    public void tag(String title, String message) {
        this.title = title;
        this.message = message;
        // Each new step goes back to an indeterminate bar until the next progress broadcast
        // arrives.
        if (progressBar != null) progressBar.setIndeterminate(true);
        showText();
    }

    public void changeImage(String imagePath) {
        this.imagePath = imagePath;
        showImage();
    }

    private void showText() {
        if (tvTitle == null) return;
        tvTitle.setText(title);
        tvMessage.setText(message);
        // A null message hides the line, while an empty string keeps it visible with no text.
        tvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    private void showImage() {
        if (imgCover == null) return;
        boolean hasImage = imagePath != null && !imagePath.isEmpty();
        imgCover.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) Glide.with(imgCover).load(imagePath).into(imgCover);
    }
}
