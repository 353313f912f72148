/*
 * Declares the Retrofit endpoints that like a feed item, unlike it and page through its likes. All
 * three share the "feeds/likes/{id}" path and differ only by HTTP verb.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Like;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikePosted;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LikeService {
    @POST("feeds/likes/{id}")
    Call<LikePosted>  likeFeed(@Path("id")String id);

    @DELETE("feeds/likes/{id}")
    Call<LikeDeleted>  unlikeFeed(@Path("id")String id);

    /**
     * Offset and limit are primitive ints, so both are always sent as query parameters, even when
     * zero.
     */
    @GET("feeds/likes/{id}")
    Call<List<Like>> getFeedLikes(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);
}
