package com.mirolio.strom.mobile.app.crayonpedia.WebView.payment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;

import java.util.Collections;

/**
 * The membership page of the backend (api/payments/membership), opened from the drawer: it shows
 * the signed-in account's membership state and the way to pay, signed with the account's token.
 * Back goes back inside the page first, then closes the screen.
 */
public class ActivityWebViewPayment extends AppCompatActivity {

    /**
     * Assigned in onCreate; onBackPressed reads it, so it must be set before the first back press.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_payment);
        setTitle("Membership");
        webView = findViewById(R.id.webView);
        View loading = findViewById(R.id.loading);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        webView.getSettings().setJavaScriptEnabled(true);
        // The loading view hides on the first finished page and stays hidden for later navigations
        // inside the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });
        // Without a saved token the page loads with no extra headers; the header goes only with
        // this first request.
        String token = AuthenticationUtils.getToken(this);
        webView.loadUrl(ServiceGenerator.getActiveApiURL() + "payments/membership",
                token == null ? Collections.emptyMap() : Collections.singletonMap("Authorization", "Bearer " + token));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history, and closes the screen only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
