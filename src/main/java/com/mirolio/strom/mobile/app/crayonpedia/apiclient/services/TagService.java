/*
 * Looks up tags by a key placed in the path, either resolving a single tag by name or searching
 * for a list. The key is URL-encoded, so spaces and slashes are escaped rather than changing the
 * path.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Tag;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TagCreate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TagService {

    @GET("ttx/tag/by-name/{key}")
    Call<TagCreate> createTag(@Path("key") String key);

    @GET("ttx/tag/search/{key}")
    Call<List<Tag>> searchTag(@Path("key") String key);
}
