/*
 * Declares two overloads of the same "search" GET: the short one sends only the query text, and
 * the long one adds a type and paging.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.search.SearchResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {
    @GET("search")
    Call<List<SearchResult>> search(@Query("query") String query);

    /**
     * A null type is left out of the URL, while offset and limit are always sent.
     */
    @GET("search")
    Call<List<SearchResult>> search(@Query("query") String query, @Query("type") String type, @Query("offset") int offset, @Query("limit") int limit);


}
