/*
 * Fetches the mix contents of a music item by its id in a single request with no paging
 * parameters, and parses the reply as a list.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MixService {

    @GET("musics/{id}/mix/contents")
    Call<List<PlaylistsContentsResponse>> getPlaylistContents(@Path("id") String id);
}
