/*
 * Retrofit endpoint that pages through an account's activity event logs by offset and limit,
 * narrowed by an AnalyticsFilter that Retrofit turns into the filter query string.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics.AnalyticsFilter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics.UserActivities;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AnalyticsService {
    @GET("account/{id}/activity-event-logs")
    Call<UserActivities> getUserActivities(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit, @Query("filter") AnalyticsFilter filter);
}
