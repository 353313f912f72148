/*
 * Handles user uploads: creating one from an Upload body, sending its audio and cover art as
 * separate multipart requests, reading, editing and deleting it, like and dislike toggles, and
 * stats. The same Upload type is sent in postUpload and editUpload and also read back from them.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.services;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.upload.UploadAudioResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.upload.UploadCoverArtResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface UploadService {
    @POST("uploads")
    Call<Upload> postUpload(@Body Upload upload);

    @GET("uploads/{id}/like")
    Call<LikeResponse> checkLike(@Path("id") String id);

    @POST("uploads/{id}/like")
    Call<LikeResponse> like(@Path("id") String id);

    @DELETE("uploads/{id}/like")
    Call<Void> unLike(@Path("id") String id);

    @POST("uploads/{id}/dislike")
    Call<LikeResponse> dislike(@Path("id") String id);

    @DELETE("uploads/{id}/dislike")
    Call<Void> unDislike(@Path("id") String id);

    /**
     * Audio and cover art go to fixed paths that carry no upload id. Each file therefore travels
     * on its own request, with the single part it is given.
     */
    @Multipart
    @POST("uploads/upload/audio")
    Call<UploadAudioResponse> uploadAudio(@Part MultipartBody.Part audio);

    @Multipart
    @POST("uploads/upload/coverArt")
    Call<UploadCoverArtResponse> uploadCoverArt(@Part MultipartBody.Part cover);

    @GET("uploads/{id}")
    Call<Upload> getuploadById(@Path("id") String id);

    @PUT("uploads/{id}")
    Call<Upload> editUpload(@Path("id") String id, @Body Upload upload);

    @DELETE("uploads/{id}")
    Call<Void> delete(@Path("id") String id);

    @GET("uploads/{id}/stats")
    Call<Stats> getStats(@Path("id") String id);
}
