/*
 * Posts an RssPostBody to the "playlists/from-rss" endpoint and parses the reply as a Playlist.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.rss.RssPostBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RssService {
    @POST("playlists/from-rss")
    Call<Playlist> postRss(@Body RssPostBody rssPostBody);
}
