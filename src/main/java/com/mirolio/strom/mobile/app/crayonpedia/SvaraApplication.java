package com.mirolio.strom.mobile.app.crayonpedia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ExceptionHandler;
import com.mirolio.strom.mobile.app.crayonpedia.helper.SvaraCrashHandler;

import timber.log.Timber;

/**
 * The application: gives static access to its context and resources, and sets up logging, the
 * Facebook SDK and the crash handler before any screen starts.
 */
public class SvaraApplication extends Application {

    private static SvaraApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so the static getters work for code that onCreate sets off.
        // Before onCreate they have no instance to use.
        instance = this;

        // Planting only when no tree exists keeps every log line from being printed twice.
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());

        // SocialFragment loads its animations through FacebookSdk.getApplicationContext(), which
        // needs an initialised SDK; automatic logging and advertiser-id collection stay off.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.setAutoInitEnabled(false);
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);
        // Runs last so it picks up the id, token and switches set above.
        FacebookSdk.sdkInitialize(this);

        // ExceptionHandler needs an activity to start the crash report from, so it is installed
        // for each screen as it is created; the report screen itself keeps the one before it.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!(activity instanceof SvaraCrashHandler))
                    Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getAppContext() {
        // Valid only once onCreate has run.
        return instance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /**
     * The versionName of the installed package, or an empty string when it cannot be read.
     */
    public static String getVersionName() {
        try {
            // Flag 0 asks for no extra package details. versionName may be null when the manifest
            // sets none.
            String versionName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only thrown if the app's own package cannot be found. Callers get the same empty
            // string as for a missing name.
            return "";
        }
    }
}
