/*
 * Retrofit endpoints for one album: reading its info, its similar albums and its music list,
 * uploading a cover-art image, and replacing its details. Each method returns a Retrofit Call that
 * runs only when executed or enqueued.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.album.model.AlbumRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ImageMusicResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AlbumService {
    @GET("albums/{id}")
    Call<Album> getAlbumInfo(@Path("id") String id);

    @GET("albums/{id}/similar")
    Call<DataListModel> getSimilarAlbum(@Path("id") String id);

    /**
     * offset and limit page through the album's music; for example, offset 20 with limit 10 asks
     * for ten items after the first twenty.
     */
    @GET("albums/{id}/musics")
    Call<DataListModel> getMusics(@Path("id") String id,@Query("offset") int offset,@Query("limit") int limit);

    @Multipart
    @POST("albums/upload/coverArt")
    Call<ImageMusicResponse> uploadAlbumImage(@Part MultipartBody.Part file);

    @PUT("albums/{id}")
    Call<Album> editAlbum(@Path("id") String id, @Body AlbumRequest request);
}
