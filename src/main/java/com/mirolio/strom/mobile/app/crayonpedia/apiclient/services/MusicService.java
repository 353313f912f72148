/*
 * Reads a music item by id, and updates it by sending a MusicRequest body with PUT. Both calls
 * yield a Music parsed from the response.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.music.model.MusicRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MusicService {
    @GET("musics/{id}")
    Call<Music> getMusicById(@Path("id") String id);

    @PUT("musics/{id}")
    Call<Music> editMusic(@Path("id") String id, @Body MusicRequest musicRequest);


}
