/*
 * Loads the general-category tree endpoint and decodes its JSON array into a list of TtxModel
 * through one Retrofit GET that takes no parameters.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CategoryService {
    @GET("ttx/tree/general-category")
    Call<List<TtxModel>> getPlaylistCategory();
}
