package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.favorites.RadioFavorite;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The signed-in user's library. For each kind of content, GET on the item answers 2xx when it is
 * in the library and 404 when not, POST adds it and DELETE removes it. A radio in the library can
 * also be subscribed to ("stay tuned").
 */
public interface FavoritesService {

    /**
     * Albums, artists, musics, playlists and radio contents each repeat the same list, check, add
     * and remove quartet.
     */
    @GET("favorites/albums")
    Call<DataListModel> getFavoritesAlbum(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * No body. The status code alone tells whether the album is in the library.
     */
    @GET("favorites/albums/{id}")
    Call<Void> isAlbumFavorited(@Path("id") String id);

    @POST("favorites/albums/{id}")
    Call<Void> addAlbumToFavorite(@Path("id") String id);

    @DELETE("favorites/albums/{id}")
    Call<Void> removeAlbumFromFavorite(@Path("id") String id);

    @GET("favorites/artists")
    Call<DataListModel> getFavoritesArtist(@Query("offset") int offset, @Query("limit") int limit);

    @GET("favorites/artists/{id}")
    Call<Void> isArtistFavorited(@Path("id") String id);

    @POST("favorites/artists/{id}")
    Call<Void> addArtistToFavorite(@Path("id") String id);

    @DELETE("favorites/artists/{id}")
    Call<Void> removeArtistFromFavorite(@Path("id") String id);

    @GET("favorites/musics")
    Call<DataListModel> getFavoritesMusic(@Query("offset") int offset, @Query("limit") int limit);

    @GET("favorites/musics/{id}")
    Call<Void> isMusicFavorited(@Path("id") String id);

    @POST("favorites/musics/{id}")
    Call<Void> addMusicToFavorite(@Path("id") String id);

    @DELETE("favorites/musics/{id}")
    Call<Void> removeMusicFromFavorite(@Path("id") String id);

    @GET("favorites/playlists")
    Call<DataListModel> getFavoritesPlaylist(@Query("offset") int offset, @Query("limit") int limit);

    @GET("favorites/playlists/{id}")
    Call<Void> isPlaylistFavorited(@Path("id") String id);

    @POST("favorites/playlists/{id}")
    Call<Void> addPlaylistToFavorite(@Path("id") String id);

    @DELETE("favorites/playlists/{id}")
    Call<Void> removePlaylistFromFavorite(@Path("id") String id);

    @GET("favorites/radio_contents")
    Call<DataListModel> getFavoritesRadioContents(@Query("offset") int offset, @Query("limit") int limit);

    @GET("favorites/radio_contents/{id}")
    Call<Void> isRadioContentFavorited(@Path("id") String id);

    @POST("favorites/radio_contents/{id}")
    Call<Void> addRadioContentToFavorite(@Path("id") String id);

    @DELETE("favorites/radio_contents/{id}")
    Call<Void> removeRadioContentFromFavorite(@Path("id") String id);

    /**
     * Playlists of kind "user-series" in the library.
     */
    @GET("favorites/series")
    Call<DataListModel> getFavoritesSeries(@Query("offset") int offset, @Query("limit") int limit);

    @GET("favorites/uploads")
    Call<DataListModel> getFavoritesUpload(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * where is a JSON filter such as {"subscribed": false}.
     */
    @GET("favorites/radios")
    Call<DataListModel> getFavoritesRadio(@Query("offset") int offset, @Query("limit") int limit, @Query("where") String where);

    /**
     * Same endpoint as getFavoritesRadio but with no offset or limit. Retrofit leaves a null where
     * out of the URL.
     */
    @GET("favorites/radios")
    Call<DataListModel> getSubscribedRadio(@Query("where") String where);

    /**
     * The body tells whether the radio is subscribed to as well.
     */
    @GET("favorites/radios/{id}")
    Call<RadioFavorite> isRadioFavored(@Path("id") String id);

    /**
     * Same request as isRadioFavored with the body dropped, for callers that need only the
     * 2xx-or-404 status.
     */
    @GET("favorites/radios/{id}")
    Call<Void> isRadioFavoredVoid(@Path("id") String id);

    @POST("favorites/radios/{id}")
    Call<Void> addRadioToFavorite(@Path("id") String id);

    /**
     * Removing the radio from the library is a separate call from unsubscribe; see removeFavorite
     * there.
     */
    @DELETE("favorites/radios/{id}")
    Call<Void> removeRadioFromFavorite(@Path("id") String id);

    /**
     * Subscribing also puts the radio in the library.
     */
    @POST("favorites/radios/{id}/subscribe")
    Call<Void> subscribe(@Path("id") String id);

    /**
     * With removeFavorite the radio also leaves the library.
     */
    @DELETE("favorites/radios/{id}/subscribe")
    Call<Void> unsubscribe(@Path("id") String id, @Query("removeFavorite") boolean removeFavorite);
}
