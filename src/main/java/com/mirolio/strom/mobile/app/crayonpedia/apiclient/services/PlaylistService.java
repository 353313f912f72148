/*
 * Maps playlist endpoints to Retrofit calls: playlist CRUD, listing and changing contents, like
 * and dislike toggles, cover image upload, stats, and per-account listings. Each method only
 * builds a Call, and nothing goes over the network until the caller runs execute() or enqueue().
 * Calls typed Void discard any response body, so their success shows only in the response status.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ImageResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.NewPlaylistContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistRwquest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.UpsertPlaylist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;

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

public interface PlaylistService {
    /**
     * A content entry is deleted through its own "playlist_contents" id, not through the playlist
     * id that the other content calls use.
     */
    @DELETE("playlist_contents/{id}")
    Call<Void> deleteContent(@Path("id") String id);

    /**
     * This call pages with "offset" and "take", while the account listings below use "offset" and
     * "limit".
     */
    @GET("playlists/{id}/contents")
    Call<List<PlaylistsContentsResponse>> getPlaylistContents(@Path("id") String id, @Query("offset") int offset, @Query("take") int take);

    @POST("playlists/{id}/contents")
    Call<Playlist> postPlaylistContents(@Path("id") String id, @Body NewPlaylistContent newPlaylistContent);

    /**
     * Sends an UpsertPlaylist with PUT to the same path that postPlaylistContents uses with POST,
     * and reads no body back.
     */
    @PUT("playlists/{id}/contents")
    Call<Void> upsertPlaylist(@Path("id") String id, @Body UpsertPlaylist upsertPlaylist);

    /**
     * The trailing slash in "playlists/" is kept in the request path, so the server receives it
     * exactly as written.
     */
    @POST("playlists/")
    Call<Playlist> createPlaylist(@Body PlaylistRwquest playlistRequest);

    @GET("playlists/{id}")
    Call<Playlist> getPlaylistInfo(@Path("id") String id);

    @POST("playlists/{id}/like")
    Call<LikeResponse> like(@Path("id") String id);

    @GET("playlists/{id}/like")
    Call<LikeResponse> checkLike(@Path("id") String id);

    @DELETE("playlists/{id}/like")
    Call<Void> unLike(@Path("id") String id);

    @PUT("playlists/{id}")
    Call<Playlist> edit(@Path("id") String id, @Body PlaylistRwquest playlistRequest);

    @POST("playlists/{id}/dislike")
    Call<LikeResponse> dislike(@Path("id") String id);

    @DELETE("playlists/{id}/dislike")
    Call<Void> unDislike(@Path("id") String id);

    /**
     * Builds a multipart request whose only part is the given image. The Part must carry its own
     * name and headers, because the annotation names none.
     */
    @Multipart
    @POST("playlists/upload/image")
    Call<ImageResponse> uploadPlaylistImage(@Part MultipartBody.Part image);

    @DELETE("playlists/{id}")
    Call<Void> delete(@Path("id") String id);

    @GET("playlists/{id}/stats")
    Call<Stats> getStats(@Path("id") String id);

    /**
     * The three account listings share one shape: the account id goes in the path, offset and
     * limit are always sent, and the reply is a DataListModel.
     */
    @GET("accounts/{id}/playlists")
    Call<DataListModel> getUserPlaylist(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("accounts/{id}/programs")
    Call<DataListModel> getUserProram(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("accounts/{id}/user-series")
    Call<DataListModel> getUserSeries(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);
}
