package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Stand-in for EasyImage's MediaFile: a picked image, copied into a file of the app's own.
 */
public class MediaFile {

    private final File file;

    MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
