/*
 * Drives picking one image through the EasyImage library from a fragment. launchImageChooser
 * builds the picker, then opens it directly if storage permission is held or the device is below
 * Android M; otherwise it asks the fragment to request permission. The host must forward the
 * permission result to requestPermissionsResult and the activity result to handleActivityResult.
 * The reqCode given at launch is kept and handed back with the picked file, so a caller can tell
 * which launch it came from.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class ImageChooser {

    /**
     * Request code passed to the fragment's permission request, which the host can match before
     * forwarding the result.
     */
    public static final int IMAGE_REQUEST_CODE = 8;

    private EasyImage easyImage;
    private int reqCode = 0;
    private Fragment fragment;

    public ImageChooser(Fragment fragment) {
        this.fragment = fragment;
    }

    public void launchImageChooser(Context context) {
        launchImageChooser(context, 0);
    }

    public void launchImageChooser(Context context, int reqCode) {
        this.reqCode = reqCode;
        // A fresh picker is built on each launch and kept in the field, because
        // handleActivityResult and showImageChooser both use it; picked images are copied to a
        // public gallery folder.
        easyImage = new EasyImage.Builder(context)
                .setCopyImagesToPublicGalleryFolder(true)
                .setFolderName("Svara")
                .allowMultiple(false)
                .setChooserTitle("Choose Picture")
                .build();

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showImageChooser();
        } else {
            // storage permission is not granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fragment.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, IMAGE_REQUEST_CODE);
            } else {
                showImageChooser();
            }
        }
    }

    public void requestPermissionsResult(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            showImageChooser();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, OnImagePicked listener) {
        // No launch has happened yet, so there is no picker that could read the result.
        if (easyImage == null) {
            return;
        }
        easyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource mediaSource) {
                // Multiple selection is off, so only the first file is passed on; an empty array
                // calls nothing.
                if (mediaFiles.length > 0) {
                    listener.onPicked(mediaFiles[0].getFile(), reqCode);
                }
            }
        });
    }

    private void showImageChooser() {
        easyImage.openChooser(fragment);
    }

    public interface OnImagePicked {
        void onPicked(File newPicture, int reqCode);
    }
}
