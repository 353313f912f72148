package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.accessibility.Accessibility;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.AppSettings;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.LoginAppResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.DataFilter;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.ListPreferenceModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Endpoints of this app and its app user: the app login every install makes (also the way a
 * guest enters), the app's settings, what the current user may access, and the app user's
 * content preferences with the curation built from them.
 */
public interface AppService {

    /**
     * Body {"appId": package name, "deviceId": ...}; answers the app access token under "id" and
     * the app user under "userId". With a signed-in user's token the app user is tied to that
     * account.
     */
    @POST("apps/login")
    Call<LoginAppResponse> appLogin(@Body Map<String, String> app);

    /**
     * The settings hold the AppSettings.Preference that getPreferenceList expects as JSON.
     */
    @GET("apps/settings")
    Call<AppSettings> getAppSettings();

    /**
     * What the user of the Bearer token (an account or the app user) may access.
     */
    @GET("apps/accessibility")
    Call<Accessibility> getAccessibility();

    /**
     * preference is the AppSettings.Preference as JSON.
     */
    @GET("app_users/{appUserId}/preferences/{type}")
    Call<ListPreferenceModel> getPreferenceList(@Path("appUserId") String appUserId, @Path("type") String type, @Query("preference") String preference);

    /**
     * The signed-in account (null for a guest) goes as a header: Retrofit takes no @Query before a
     * @Path, and the callers give it first.
     */
    @POST("app_users/{appUserId}/preferences/{contentType}/{contentId}")
    Call<Void> setPreference(@Header("userId") String userId, @Path("appUserId") String appUserId, @Path("contentType") String contentType, @Path("contentId") String contentId);

    /**
     * Takes the same header and path as setPreference. Retrofit leaves out a header whose value is
     * null, so a guest sends no userId.
     */
    @DELETE("app_users/{appUserId}/preferences/{contentType}/{contentId}")
    Call<Void> removePreference(@Header("userId") String userId, @Path("appUserId") String appUserId, @Path("contentType") String contentType, @Path("contentId") String contentId);

    /**
     * The sections of a preference curation page, filled from the app user's preferences.
     */
    @GET("app_users/{appUserId}/curation_pages/{curationPageId}")
    Call<List<CurationPagesMetadata>> getPreferenceCurationPages(@Path("appUserId") String appUserId, @Path("curationPageId") String curationPageId);

    /**
     * The DataFilter travels as a JSON body, which a GET cannot carry, hence POST. The answer is
     * one page of contents.
     */
    @POST("app_users/{appUserId}/curation_pages/sections/{sectionId}/contents")
    Call<DataListModel> getPreferenceCurationContents(@Path("appUserId") String appUserId, @Path("sectionId") String sectionId, @Body DataFilter dataFilter);
}
