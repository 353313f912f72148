package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest (SDK 19 API): what an ad view is asked to
 * load, built with {@link Builder}. With no ad service behind it, the test devices named change
 * nothing.
 */
public class AdRequest {

    /**
     * The error code an ad view reports when no ad is available.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
