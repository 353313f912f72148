package com.mirolio.strom.mobile.app.crayonpedia.apiclient.countly;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;

import timber.log.Timber;

/**
 * Analytics events of the document screens. Stand-in for the analytics service: an event is
 * named by init and written to the app's log by sendReport, nothing leaves the app.
 */
public class EventHelper {

    private String mEvent;
    private long mDuration;

    /**
     * Starts an event; duration is in milliseconds, 0 for an instant event.
     */
    public void init(String event, long duration) {
        mEvent = event;
        mDuration = duration;
    }

    /**
     * Logs the pending event once and clears it; a second call without a new init logs nothing.
     * The document must not be null.
     */
    public void sendReport(Context context, Document document) {
        if (mEvent == null) return;
        Timber.i("event %s (%d ms) document %s \"%s\"", mEvent, mDuration, document.getId(), document.getName());
        mEvent = null;
    }
}
