package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.DataFilter;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Curation endpoints (under the "curation/" prefix): the contents a section's data filter
 * selects, and the sections of a curation page or of a category (ttx) page.
 */
public interface CurationService {

    /**
     * The filter, with its offset and limit, selects one page of contents.
     */
    @POST("contents")
    Call<DataListModel> getCurationPagesContents(@Body DataFilter dataFilter);

    /**
     * The sections of a curation page, e.g. the page of a home tab.
     */
    @GET("pages/{id}")
    Call<List<CurationPagesMetadata>> getCurationPages(@Path("id") String curationPageId);

    /**
     * Answers the same section list as getCurationPages, looked up by category id instead of page
     * id.
     */
    @GET("ttx/{id}/pages")
    Call<List<CurationPagesMetadata>> getTtxPage(@Path("id") String ttxId);
}
