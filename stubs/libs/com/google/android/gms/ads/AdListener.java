package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdListener (SDK 19 API): told when an ad load fails.
 */
public abstract class AdListener {

    /**
     * The SDK class also has onAdLoaded, onAdOpened and others. Only failure is here.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
