/*
 * Robolectric tests of two web pages opened from the navigation drawer after signing in: the terms
 * page and the membership payment page. Both read Robolectric's WebView shadow for the last loaded
 * URL. The payment test also checks the Authorization header and the way back to MainActivity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.termsPolicies;

import static com.mirolio.strom.mobile.app.crayonpedia.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mirolio.strom.mobile.app.crayonpedia.AppSteps;
import com.mirolio.strom.mobile.app.crayonpedia.TestHost;
import com.mirolio.strom.mobile.app.crayonpedia.WebView.payment.ActivityWebViewPayment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void termsOfServicesOpenInAWebPage() {
        host.signIn();
        Device device = host.device;
        AppSteps.tapDrawer(device, "Terms and Policies");
        waitFor(device, "Privacy Policy");
        // The Terms and Policies screen is confirmed by its "Privacy Policy" text, and the terms
        // button then opens the page titled "Terms of Services".
        device.tap("btnTermServices");
        waitFor(device, "Terms of Services");
        WebView web = (WebView) device.find("webView");
        // The platform name's space must arrive percent-encoded as %20 in the loaded URL.
        assertEquals("https://legal.example/terms-of-services/Crayonpedia%20Platform", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void membershipOpensTheSignedPaymentPage() {
        host.signIn();
        Device device = host.device;
        AppSteps.tapDrawer(device, "Membership");
        device.await("the payment page", () -> device.current() instanceof ActivityWebViewPayment);
        ShadowWebView web = shadowOf((WebView) device.find("webView"));
        // The URL is built from the stubbed backend's host. The header must carry the token stored
        // for the current activity, prefixed with "Bearer ".
        assertEquals(host.backend.host() + "api/payments/membership", web.getLastLoadedUrl());
        assertEquals("Bearer " + AuthenticationUtils.getToken(device.current()), web.getLastAdditionalHttpHeaders().get("Authorization"));
        // btnBack must close the payment activity and leave MainActivity in front.
        device.tap("btnBack");
        assertTrue(device.current() instanceof com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity);
    }
}
