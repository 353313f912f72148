/*
 * Shows a file dialog for documents once storage permission is granted: launchDocumentChooser asks
 * for it through Nammu, and the grant callback opens a ChooserDialog whose chosen file goes to the
 * OnDocumentPicked listener given at construction. The activity serves both as the permission
 * requester and as the dialog's host.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.Manifest;
import android.app.Activity;

import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Lets the user pick a document file (the types DocumentHelpers knows), like AudioChooser does
 * for audio.
 */
public class DocumentChooser {
    private Activity activity;
    private OnDocumentPicked documentPicked;

    public DocumentChooser(Activity activity, OnDocumentPicked documentPicked) {
        this.activity = activity;
        this.documentPicked = documentPicked;
    }

    /**
     * Asks for storage access first; the chooser opens only once it is granted.
     */
    public void launchDocumentChooser() {
        // Read and write access are asked for in one request.
        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Nammu.INSTANCE.askForPermission(activity, permission, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                showDocumentChooser();
            }

            @Override
            public void permissionRefused() {

            }
        });
    }

    private void showDocumentChooser() {
        new ChooserDialog(activity)
                .withStartFile(null)
                .withFilter(false, new String[]{"pdf", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "json", "jpg", "jpeg", "png"})
                .withChosenListener((path, file) -> documentPicked.onPicked(file))
                .build()
                .show();
    }

    /**
     * Receives the file the user picked, one call per choice made in the dialog.
     */
    public interface OnDocumentPicked {
        void onPicked(File file);
    }
}
