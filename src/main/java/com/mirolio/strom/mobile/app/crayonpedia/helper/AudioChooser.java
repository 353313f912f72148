/*
 * Lets an activity pick an audio file from storage: launchAudioChooser first asks for read and
 * write storage permission through Nammu, and only once it is granted opens a file chooser dialog
 * filtered to audio extensions. The chosen File goes to the OnAudioPicked callback given at
 * construction. A refusal does nothing, so the callback is not called.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.Manifest;
import android.app.Activity;

import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class AudioChooser {
    private Activity activity;
    private OnAudioPicked audioPicked;

    public AudioChooser(Activity activity, OnAudioPicked audioPicked) {
        this.activity = activity;
        this.audioPicked = audioPicked;
    }

    public void launchAudioChooser() {
        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Nammu.INSTANCE.askForPermission(activity, permission, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                showMusicChooser();
            }

            @Override
            public void permissionRefused() {

            }
        });
    }

    private void showMusicChooser() {
        new ChooserDialog(activity)
                .withStartFile(null)
                .withFilter(false, new String[]{"mp3", "aac", "amr", "m4a", "oog", "wav"})
                .withChosenListener((dir1, dir) -> {
                    audioPicked.onPicked(dir);
                })
                .build()
                .show();
    }

    public interface OnAudioPicked {
        void onPicked(File file);
    }
}
