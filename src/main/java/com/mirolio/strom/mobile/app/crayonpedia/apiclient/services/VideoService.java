/*
 * Covers videos: creating a record, reading it, like and dislike calls with a like check, stats,
 * deletion, an account's paged video list, and a multipart upload whose target is chosen by the
 * kind path segment. deleteVideo parses a Video from the response instead of discarding the body.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.CoverResponseVideo;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.CreateVideo;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.CreateVideoResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoService {
    @POST("videos")
    Call<CreateVideoResponse> createVideo(@Body CreateVideo createVideo);

    @GET("videos/{id}")
    Call<Video> getVideo(@Path("id") String id);

    @GET("videos/{id}/like")
    Call<LikeResponse> checkLike(@Path("id") String id);

    @POST("videos/{id}/like")
    Call<LikeResponse> like(@Path("id") String id);

    @DELETE("videos/{id}/like")
    Call<Void> unLike(@Path("id") String id);

    @POST("videos/{id}/dislike")
    Call<LikeResponse> dislike(@Path("id") String id);

    @GET("videos/{id}/stats")
    Call<Stats> getStats(@Path("id") String id);

    @DELETE("videos/{id}")
    Call<Video> deleteVideo(@Path("id") String id);

    /**
     * Offset and limit are primitive ints, so both are always sent.
     */
    @GET("accounts/{id}/videos")
    Call<DataListModel> getUserVideos(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The kind string fills the last path segment, so each value reaches a different
     * "videos/upload/..." endpoint. The value is URL-encoded before substitution.
     */
    @Multipart
    @POST("videos/upload/{kind}")
    Call<CoverResponseVideo> uploadCover(@Path("kind") String kind, @Part MultipartBody.Part file);
}
