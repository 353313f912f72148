/*
 * Fetches the device advertising id through Play Services on a background thread. The result is
 * stored in a static field on the main thread, and then the callback's onFinish runs. getAdsId
 * returns null until a task has finished, and also after a failed lookup.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.adsId;

import android.os.AsyncTask;

import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdsHelper extends AsyncTask<Void, Void, String> {
    /**
     * Static, so the value is shared by all instances, and the most recently finished task
     * overwrites it.
     */
    private static String aId;
    private final AdsCallback adsCallback;

    public AdsHelper(final AdsCallback adsCallback){
        this.adsCallback = adsCallback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(SvaraApplication.getAppContext());
            return idInfo.getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            // On failure null is stored, yet onFinish still runs, so callers must handle a null
            // id.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final String id){
        aId = id;
        adsCallback.onFinish();
    }

    public static String getAdsId(){
        return aId;
    }

    public interface AdsCallback{
        void onFinish();
    }
}
