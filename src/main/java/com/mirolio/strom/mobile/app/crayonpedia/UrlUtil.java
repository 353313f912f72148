package com.mirolio.strom.mobile.app.crayonpedia;

import android.webkit.URLUtil;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;

/**
 * Turns the paths the backend gives for images and audio into full URLs and checks URLs before
 * they are loaded.
 */
public class UrlUtil {

    /**
     * A full http(s) URL is returned as it is; a relative path is put under the active API URL
     * (see ServiceGenerator); null and empty strings come back unchanged.
     */
    public static String appendApiUrl(String url) {
        if (url == null || url.isEmpty() || URLUtil.isNetworkUrl(url)) return url;
        // Only one leading slash is dropped. "/img/a.png" and "img/a.png" both become the API URL
        // followed by "img/a.png".
        String path = url.startsWith("/") ? url.substring(1) : url;
        return ServiceGenerator.getActiveApiURL() + path;
    }

    /**
     * Audio files are served from the same place as images.
     */
    public static String appendApiUrlAudio(String url) {
        return appendApiUrl(url);
    }

    /**
     * True only for an http or https URL.
     */
    public static boolean verifyUrl(String url) {
        // Returns false for null and for an empty string.
        return URLUtil.isNetworkUrl(url);
    }
}
