package com.mirolio.strom.mobile.app.crayonpedia.WebView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * Shows a web page inside the app under the given title. The content is either the page's URL
 * (links, legal pages) or the HTML of an article itself (RadioContent info).
 */
public class WebviewFragment extends BaseFragment {
    /**
     * Keys of the argument Bundle, shared by newInstance and the reads below.
     */
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_TITLE = "title";

    public static WebviewFragment newInstance(String content, String title) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        args.putString(EXTRA_TITLE, title);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        WebView webView = view.findViewById(R.id.webView);
        View loading = view.findViewById(R.id.loading);
        // JavaScript is needed by pages opened from links and by article HTML.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view; the spinner goes once the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for every page that finishes, including links followed later. Hiding
                // the spinner again has no effect.
                loading.setVisibility(View.GONE);
            }
        });
        // Missing arguments or content give an empty page.
        String content = getArguments() != null ? getArguments().getString(EXTRA_CONTENT) : null;
        // Only content starting exactly with the scheme counts as a URL. Leading spaces make it
        // render as HTML.
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            // Callers pass URLs as written, e.g. with spaces in the path.
            webView.loadUrl(content.trim().replace(" ", "%20"));
        } else {
            // A null base URL makes relative links in the article resolve against about:blank.
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
        }
        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Without arguments, the title is left to BaseFragment.
        return getArguments() != null ? getArguments().getString(EXTRA_TITLE) : super.getFragmentTitle(context);
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }
}
