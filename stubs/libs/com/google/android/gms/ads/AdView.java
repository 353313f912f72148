package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's banner AdView. There is no ad service here: the view
 * stays empty (so it takes no room when wrap_content) and each load reports
 * {@link AdRequest#ERROR_CODE_NO_FILL} to the listener, after the caller's current work, as a
 * network load would.
 */
public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, this loads without an ad size or unit id.
     */
    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Drops the listener, so a load still pending reports nowhere.
     */
    public void destroy() {
        adListener = null;
    }
}
