/*
 * Uploads the inherited file to the playlist image endpoint as a multipart "picture" part and
 * reports getImage from the reply, or onFailed, to the optional uploadResult listener. start calls
 * checkFile, then hands setDisposable a cold Flowable built with LATEST backpressure, so the
 * upload is only started by a subscription. The constructor uses the context only to build the
 * playlist service.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ImageResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImagePlaylist extends UploadHelper {

    private PlaylistService playlistService;

    ImagePlaylist(Context context) {
        this.playlistService = ServiceGenerator.createServiceUpload(PlaylistService.class, context);
    }

    @Override
    public void start() {
        checkFile();

        setDisposable(Flowable.create(emitter -> {

            // The progress body is given the emitter so it can emit through the stream; LATEST
            // discards older items a lagging subscriber has not taken yet.
            ProgressUploadingRequest requestFile = createProgressBody(emitter);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("picture", getCleanFileName(), requestFile);

            playlistService.uploadPlaylistImage(fileToUpload).enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(@NonNull Call<ImageResponse> call, @NonNull Response<ImageResponse> response) {
                    // Both checks guard getImage: a 2xx reply may have no body, and a non-2xx
                    // reply such as 403 goes to onFailed.
                    if (response.isSuccessful() && response.body() != null) {
                        if (uploadResult != null)
                            uploadResult.onSuccess(response.body().getImage());
                    } else if (uploadResult != null) uploadResult.onFailed();
                }

                @Override
                public void onFailure(@NonNull Call<ImageResponse> call, @NonNull Throwable t) {
                    // Covers a call that produced no response, for instance after a dropped
                    // connection; the throwable is not forwarded to the listener.
                    if (uploadResult != null) uploadResult.onFailed();
                }
            });

        }, BackpressureStrategy.LATEST));
    }

}
