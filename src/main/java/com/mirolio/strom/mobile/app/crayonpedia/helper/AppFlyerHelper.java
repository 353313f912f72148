package com.mirolio.strom.mobile.app.crayonpedia.helper;

import timber.log.Timber;

/**
 * Page-view reports for the attribution service. Stand-in: each report is written to the app's
 * log, nothing leaves the app.
 */
public class AppFlyerHelper {

    private static AppFlyerHelper instance;

    /**
     * Synchronized so that callers on different threads share one instance, which is created on
     * first use.
     */
    public static synchronized AppFlyerHelper getInstance() {
        if (instance == null) instance = new AppFlyerHelper();
        return instance;
    }

    /**
     * type is the kind of page ("radio", "more"), name what it shows.
     */
    public void sendPageReport(String type, String name) {
        Timber.i("page %s: %s", type, name);
    }
}
