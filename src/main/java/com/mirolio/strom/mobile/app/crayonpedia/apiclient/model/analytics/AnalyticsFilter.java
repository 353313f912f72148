package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics;

/**
 * Filter sent as the "filter" query of the activity log request. Nothing builds one yet, so it
 * holds no condition.
 */
public class AnalyticsFilter {
}
