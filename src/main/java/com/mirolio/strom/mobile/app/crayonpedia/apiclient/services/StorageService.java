/*
 * Uploads one file as a multipart POST into the storage container named in the path. The container
 * name is URL-encoded before it is substituted.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.storage.StorageResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface StorageService {
    @Multipart
    @POST("storages/{containerName}/upload-file")
    Call<StorageResponse> uploadFile(@Path("containerName") String containerName, @Part MultipartBody.Part file);
}
