/*
 * Either loads a banner ad into the given view or hides it; it loads only when the app's
 * ad-disable flag is off and the account's global access allows banner ads. The request builder is
 * made once, on the first load, from the test device ids in the list at that moment, and is then
 * reused for every request, so setTestDevice affects loads only if called before the first getAds.
 */
package com.mirolio.strom.mobile.app.crayonpedia.admob;

import android.view.View;

import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.accessibility.Accessibility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AdmobHelper {
    private static List<AdTestDevicePerson> testDevice = new ArrayList<>();
    private static AdRequest.Builder adBuilder;

    public static void getAds(AdView mAdView) {
        Accessibility accessibility = AuthenticationUtils.getAccessibility(SvaraApplication.getAppContext().getApplicationContext());
        if (!AuthenticationUtils.isAdMobDisable(SvaraApplication.getAppContext().getApplicationContext())
                && accessibility.getGlobalAccess().isHasBannerAds()) {

            if (adBuilder == null) {
                adBuilder = new AdRequest.Builder();
                // A null list from setTestDevice just means no test devices are added.
                if (testDevice != null) {
                    for (AdTestDevicePerson ida : testDevice) {
                        adBuilder.addTestDevice(ida.getId());
                    }
                }
            }
            mAdView.loadAd(adBuilder.build());
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    public static void setTestDevice(List<AdTestDevicePerson> testDevice) {
        AdmobHelper.testDevice = testDevice;
    }
}
