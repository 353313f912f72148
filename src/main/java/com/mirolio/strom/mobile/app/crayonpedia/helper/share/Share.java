package com.mirolio.strom.mobile.app.crayonpedia.helper.share;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;

/**
 * Query part of the links shared out of the app, naming the app they came from.
 */
public class Share {

    /**
     * "app_source=<app user id>", as ShareAdapter writes it.
     */
    public static String getAppSource(Context context) {
        // There is no leading "?" or "&"; the caller joins this to the link.
        return "app_source=" + AuthenticationUtils.getLoggeInAppUserId(context);
    }
}
