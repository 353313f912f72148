/*
 * Retrofit endpoints for the feed timeline: reading the global or one account's timeline,
 * fetching, posting, editing and deleting a feed, liking and unliking, and uploading an image as
 * multipart.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ImageResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikePosted;

import java.util.List;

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

public interface FeedService {
    @GET("feeds/timeline")
    Call<List<Feed>> getFeeds();

    /**
     * This overload adds a timestamp query; Retrofit omits a null timestamp, so passing null
     * requests the same URL as the no-argument version.
     */
    @GET("feeds/timeline")
    Call<List<Feed>> getFeeds(@Query("timestamp") String timestamp);

    @GET("accounts/{id}/timeline")
    Call<List<Feed>> getUserFeeds(@Path("id") String id);

    /**
     * Same timestamp rule as the global timeline, applied to the account given by the {id}
     * segment.
     */
    @GET("accounts/{id}/timeline")
    Call<List<Feed>> getUserFeeds(@Path("id") String id, @Query("timestamp") String timestamp);

    @GET("feeds/{id}")
    Call<Feed> getFeed(@Path("id") String id);

    @POST("feeds/likes/{id}")
    Call<LikePosted> likeFeed(@Path("id") String feedId);

    @DELETE("feeds/likes/{id}")
    Call<LikeDeleted> unlikeFeed(@Path("id") String feedId);

    /**
     * Call<Void> discards any response body, so only the HTTP status shows whether the delete
     * succeeded.
     */
    @DELETE("feeds/{id}")
    Call<Void> deleteFeed(@Path("id") String feedId);

    @POST("feeds")
    Call<Feed> postToTimeline(@Body Feed param);

    /**
     * Retrofit binds by annotation, so the body coming first is harmless; the second argument
     * fills the {id} segment of feeds/{id}.
     */
    @PUT("feeds/{id}")
    Call<Feed> editTimeline(@Body Feed feed,@Path("id") String userId);

    @Multipart
    @POST("feeds/upload/image")
    Call<ImageResponse> uploadFeedImage(@Part MultipartBody.Part file);
}
