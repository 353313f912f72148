/*
 * Retrofit interface: each method builds a Call whose path segments, queries and body come from
 * its parameters, relative to the client's base URL, and nothing is sent until the caller executes
 * or enqueues that Call. Calls typed Call<Void> drop any body and leave only the status code to
 * act on. The list endpoints page with offset and limit.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountCurrentRolesAll;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountCurrentRolesRadio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountStatsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.CoverPictureResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.LoginAppResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.ProfilePictureResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Notification;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Account endpoints: sign-in and sign-out, the signed-in account, its roles, follows, uploads,
 * documents and notifications. A follow check answers 2xx when following and 404 when not.
 */
public interface AccountsService {

    /**
     * Body {"username": ..., "password": ...}; answers the access token under "id" and the
     * account under "userId", or 401 with an error message.
     */
    @POST("accounts/login")
    Call<LoginAppResponse> login(@Body Map<String, String> credentials);

    /**
     * Ends the session of the Bearer token.
     */
    @POST("accounts/logout")
    Call<Void> logout();

    /**
     * Fetches an account by id; the same id path segment keys the roles, stats, follow and list
     * endpoints below.
     */
    @GET("accounts/{id}")
    Call<Account> getAccount(@Path("id") String id);

    /**
     * Roles of the account across all radios; the next method narrows them to a single radio.
     */
    @GET("accounts/{id}/roles")
    Call<AccountCurrentRolesAll> getRoles(@Path("id") String id);

    @GET("accounts/{id}/roles/{radioId}")
    Call<AccountCurrentRolesRadio> getCurrentRadioRoles(@Path("id") String id, @Path("radioId") String radioId);

    @GET("accounts/{id}/stats")
    Call<AccountStatsResponse> getAccountStats(@Path("id") String id);

    /**
     * Only the status matters here, per the follow rule above; follow and unfollow below share
     * this same path and differ only by HTTP method.
     */
    @GET("accounts/{id}/follow")
    Call<Void> isFollowing(@Path("id") String id);

    @POST("accounts/{id}/follow")
    Call<Void> follow(@Path("id") String id);

    @DELETE("accounts/{id}/follow")
    Call<Void> unfollow(@Path("id") String id);

    /**
     * Paged like the other lists: offset counts the accounts to skip and limit caps the page, so
     * offset 20 with limit 10 asks for the 21st to 30th account.
     */
    @GET("accounts/{id}/followers")
    Call<List<Account>> GET_FOLLOWER(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("accounts/{id}/followings")
    Call<List<Account>> GET_FOLLOWING(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Documents and uploads come back in the shared DataListModel wrapper rather than as a typed
     * list, unlike the follower lists.
     */
    @GET("accounts/{id}/documents")
    Call<DataListModel> getAccountDocument(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("accounts/{id}/uploads")
    Call<DataListModel> getAcountUploads(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The caller names the image part "picture".
     */
    @Multipart
    @POST("accounts/upload/profilePicture")
    Call<ProfilePictureResponse> uploadProfilePicture(@Part MultipartBody.Part picture);

    /**
     * Like the profile upload, a single multipart part whose name and content the caller supplies.
     */
    @Multipart
    @POST("accounts/upload/coverPicture")
    Call<CoverPictureResponse> uploadCoverPicture(@Part MultipartBody.Part picture);

    /**
     * The signed-in account's notifications, newest first.
     */
    @GET("notifications")
    Call<List<Notification>> getNotification(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * read is "true" to mark the notification read.
     */
    @PUT("notifications/{id}")
    Call<Void> readNotification(@Path("id") String id, @Query("read") String read);

    /**
     * Takes no id and no body; the path alone asks for all of the notifications to be marked read.
     */
    @PUT("notifications/read-all")
    Call<Void> markAllReadNotification();
}
