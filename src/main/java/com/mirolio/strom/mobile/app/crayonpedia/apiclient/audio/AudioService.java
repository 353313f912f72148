package com.mirolio.strom.mobile.app.crayonpedia.apiclient.audio;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Reads an audio file at the full URL given at call time, streamed, for taking content offline.
 */
public interface AudioService {
    /**
     * The body is handed over unbuffered, so the caller must read it to the end and close it.
     */
    @Streaming
    @GET
    Call<ResponseBody> getAudio(@Url String url);
}
