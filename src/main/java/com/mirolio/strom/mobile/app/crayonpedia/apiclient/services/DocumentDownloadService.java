package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Reads a document's file at the full URL given at call time; the body is streamed so the caller
 * writes it to storage as it arrives.
 */
public interface DocumentDownloadService {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
