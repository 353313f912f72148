/*
 * Retrofit GET lookups of content items by id. Artists, albums, playlists and radios put the id in
 * the path and return one object, while musics, radio contents and uploads send it as an id query
 * parameter and return a list.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetContentByIdService {

    @GET("artists/{id}")
    Call<Artist> getArtist(@Path("id") String artistId);

    @GET("albums/{id}")
    Call<Album> getAlbum(@Path("id") String artistId);

    @GET("playlists/{id}")
    Call<Playlist> getPlaylist(@Path("id") String playlistId);

    /**
     * Because the id is a query filter, the decoded list can be empty, so a caller cannot assume
     * an item at index 0.
     */
    @GET("musics")
    Call<List<Music>> getMusic(@Query("id") String musicId);

    @GET("radios/{id}")
    Call<Radio> getRadio(@Path("id") String radioId);

    @GET("radio_contents")
    Call<List<RadioContent>> getRadioContent(@Query("id") String radioContentId);

    /**
     * The parameter named radioContentId carries the upload id into the id query.
     */
    @GET("uploads")
    Call<List<Upload>> getUpload(@Query("id") String radioContentId);
}
