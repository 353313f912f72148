package com.mirolio.strom.mobile.app.crayonpedia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used before a screen asks the backend for data.
 */
public class NetworkUtil {

    public static boolean isOnline() {
        // Uses the application context, so it needs no Context argument.
        ConnectivityManager manager = (ConnectivityManager) SvaraApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as offline.
        return info != null && info.isConnected();
    }
}
