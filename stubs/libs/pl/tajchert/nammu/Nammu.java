package pl.tajchert.nammu;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Nammu (pl.tajchert.nammu), a Kotlin object used from Java as Nammu.INSTANCE:
 * askForPermission answers at once when every permission is already granted, else asks the user
 * and answers with the result. The activity must be a ComponentActivity (every screen of the app
 * is one): the request goes through its result registry, so the activity forwards nothing.
 */
public final class Nammu {

    public static final Nammu INSTANCE = new Nammu();

    private int requests;

    private Nammu() {
    }

    public void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "nammu-" + requests++, new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher.get().unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.permissionGranted();
                    } else {
                        callback.permissionRefused();
                    }
                }));
        launcher.get().launch(permissions);
    }
}
