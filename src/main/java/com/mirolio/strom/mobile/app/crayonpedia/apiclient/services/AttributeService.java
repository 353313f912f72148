/*
 * Declares Retrofit GET endpoints that load the attribute set of an upload or of a playlist, each
 * decoded into AttributesTtx.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.Attributes.AttributesTtx;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AttributeService {

    /**
     * The id is URL-encoded into the {id} path segment; the returned Call sends nothing until it
     * is executed or enqueued.
     */
    @GET("uploads/{id}/attributes")
    Call<AttributesTtx> getUploadAttributes(@Path("id") String id);

    @GET("playlists/{id}/attributes")
    Call<AttributesTtx> getPlaylistAttributes(@Path("id") String id);
}
