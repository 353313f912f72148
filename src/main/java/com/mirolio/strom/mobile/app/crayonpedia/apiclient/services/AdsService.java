/*
 * Retrofit endpoints that fetch audio ads for a zone and report an impression back, both sending
 * the device id as query d.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ads.Ads;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdsService {

    @GET("zones/{id}/serve/audio")
    Call<List<Ads>> getAds(@Path("id") String id, @Query("d") String deviceId);

    /**
     * isAudioClick fills the {banner} path segment with the text true or false.
     */
    @GET("zones/{id}/impression/{banner}")
    Call<Void> sendReport(@Path("id") String id,@Path("banner") boolean isAudioClick, @Query("d") String deviceId);
}
