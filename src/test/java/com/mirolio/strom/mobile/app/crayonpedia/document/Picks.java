package com.mirolio.strom.mobile.app.crayonpedia.document;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.EditText;

import com.mirolio.strom.mobile.app.crayonpedia.R;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import device.Device;

/**
 * What the user of the test phone does outside the app's own screens: keeps files on the phone,
 * allows storage access; and the create-content menu's way in.
 */
public final class Picks {

    private Picks() {
    }

    /** A file in the phone's storage, where the file choosers start. */
    public static File stored(String name, byte[] data) throws IOException {
        // The file is written at the external storage root. A file already there under that name
        // is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    public static void allowStorage() {
        // Granted on the application's shadow, so no permission prompt comes up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the timeline's create menu and one of its entries ("Document", "Video" ...). */
    public static void create(Device device, String what) {
        device.tap("fab");
        device.tap(what);
    }

    /** Types into the search field of the tag picker (the receiver picker has the same field). */
    public static void typeTag(Device device, String picker, String text) {
        ((EditText) device.find(picker).findViewById(R.id.editTag)).setText(text);
        // Settles so the picker's suggestions for the text are shown before the test taps one.
        device.settle();
    }
}
