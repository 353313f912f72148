package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.album.model.AlbumRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ImageMusicResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;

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

/**
 * Artist profile and its paged albums, top tracks and similar artists.
 */
public interface ArtistService {

    @GET("artists/{id}")
    Call<Artist> getArtistProfile(@Path("id") String id);

    /**
     * Renames the artist and, with coverArtS, changes its picture.
     */
    @PUT("artists/{id}")
    Call<Artist> editArtist(@Path("id") String id, @Body AlbumRequest request);

    /**
     * Albums, top tracks and similar artists are all paged by offset and limit and answer a
     * DataListModel.
     */
    @GET("artists/{id}/albums")
    Call<DataListModel> getAlbums(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("artists/{id}/top-musics")
    Call<DataListModel> getTopMusics(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("artists/{id}/similar")
    Call<DataListModel> getSimilarArtist(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The caller names the image part "picture" and uploads through the upload service.
     */
    @Multipart
    @POST("artists/upload/image")
    Call<ImageMusicResponse> uploadArtistImage(@Part MultipartBody.Part picture);
}
