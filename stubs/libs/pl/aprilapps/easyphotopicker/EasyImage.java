/*
 * Turns a pick made through the chooser into files the app owns: openChooser starts it under a
 * fixed request code, and handleActivityResult acts only on that code with RESULT_OK and non-null
 * data. A result with neither a Uri nor clip data is taken as the camera's, whose bitmap from the
 * "data" extra is written as a JPEG at quality 100; otherwise every clip item, or the single Uri,
 * is streamed into a new temp file. Any IOException or RuntimeException along the way, such as an
 * unreadable Uri, goes to onImagePickerError instead of onMediaFilesPicked.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyImage (pl.aprilapps.easyphotopicker): openChooser starts a system chooser that
 * offers the gallery (any image, several if allowMultiple) and the camera; the host passes the
 * result to handleActivityResult, which copies each picked image into a file under the app's
 * cache folder named by setFolderName and hands the files to the callback. With
 * setCopyImagesToPublicGalleryFolder the files are also copied to that folder under the public
 * Pictures directory. The camera's picture is the small one it returns in the result.
 */
public class EasyImage {

    private static final int REQUEST_CODE = 0x2a4e;

    private final Context context;
    private final String folderName;
    private final boolean allowMultiple;
    private final boolean copyImagesToPublicGalleryFolder;
    private final String chooserTitle;

    private EasyImage(Builder builder) {
        context = builder.context;
        folderName = builder.folderName;
        allowMultiple = builder.allowMultiple;
        copyImagesToPublicGalleryFolder = builder.copyImagesToPublicGalleryFolder;
        chooserTitle = builder.chooserTitle;
    }

    public void openChooser(Fragment fragment) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        Intent chooser = Intent.createChooser(gallery, chooserTitle)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        fragment.startActivityForResult(chooser, REQUEST_CODE);
    }

    /**
     * Results of other requests, and cancelled picks, are left alone.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        MediaSource source = data.getData() != null || data.getClipData() != null ? MediaSource.GALLERY : MediaSource.CAMERA_IMAGE;
        try {
            List<File> files = new ArrayList<>();
            if (source == MediaSource.CAMERA_IMAGE) {
                Bitmap picture = (Bitmap) data.getExtras().get("data");
                File file = newFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                files.add(file);
            } else if (data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    files.add(copy(activity, clip.getItemAt(i).getUri()));
                }
            } else {
                files.add(copy(activity, data.getData()));
            }
            if (copyImagesToPublicGalleryFolder) {
                File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                gallery.mkdirs();
                for (File file : files) {
                    Files.copy(file.toPath(), new File(gallery, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            MediaFile[] mediaFiles = new MediaFile[files.size()];
            for (int i = 0; i < mediaFiles.length; i++) {
                mediaFiles[i] = new MediaFile(files.get(i));
            }
            callback.onMediaFilesPicked(mediaFiles, source);
        } catch (IOException | RuntimeException e) {
            callback.onImagePickerError(e, source);
        }
    }

    private File copy(Activity activity, Uri uri) throws IOException {
        File file = newFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private File newFile() throws IOException {
        File folder = new File(context.getCacheDir(), folderName);
        folder.mkdirs();
        return File.createTempFile("IMG_", ".jpg", folder);
    }

    public static class Builder {

        private final Context context;
        private String folderName = "EasyImage";
        private boolean allowMultiple;
        private boolean copyImagesToPublicGalleryFolder;
        private String chooserTitle = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            copyImagesToPublicGalleryFolder = copy;
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}
