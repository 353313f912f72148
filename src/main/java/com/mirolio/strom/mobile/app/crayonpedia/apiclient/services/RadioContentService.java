/*
 * Covers a radio content item: fetching it, like and dislike with their undo calls, a like check,
 * deletion and stats. Each call is keyed by the content id in the path. The like check uses GET on
 * the same path that like uses with POST and unLike uses with DELETE.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RadioContentService {
    @GET("radio_contents/{id}")
    Call<RadioContent> getRadioContentById(@Path("id") String id);

    @POST("radio_contents/{id}/like")
    Call<LikeResponse> like(@Path("id") String id);

    @GET("radio_contents/{id}/like")
    Call<LikeResponse> checkLike(@Path("id") String id);

    @DELETE("radio_contents/{id}/like")
    Call<Void> unLike(@Path("id") String id);

    @POST("radio_contents/{id}/dislike")
    Call<LikeResponse> dislike(@Path("id") String id);

    @DELETE("radio_contents/{id}/dislike")
    Call<Void> unDislike(@Path("id") String id);

    @DELETE("radio_contents/{id}")
    Call<Void> delete(@Path("id") String id);

    @GET("radio_contents/{id}/stats")
    Call<Stats> getStats(@Path("id") String id);
}
