/*
 * Retrofit GET to a full feed URL given at call time, parsed into RssModel.
 */
package com.mirolio.strom.mobile.app.crayonpedia.rss;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RssCheckService {

    @GET()
    Call<RssModel> check(@Url String url);
}
