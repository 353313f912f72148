/*
 * Sends a raw request body by PUT or POST to a URL supplied with each call, and reads nothing
 * back. An absolute URL replaces the configured base URL entirely.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface VideoUploadService {
    @PUT
    Call<Void> putVideoFile(@Url String url, @Body RequestBody oMultiPartBody);

    @POST
    Call<Void> postVideoFile(@Url String url, @Body RequestBody oMultiPartBody);
}
