/*
 * Uploads the inherited file as a multipart "picture" part to the album image endpoint and passes
 * the response's getCoverArtS value to the optional uploadResult listener. start runs checkFile,
 * then gives setDisposable a cold Flowable whose body builds and sends the request only when it is
 * subscribed. The listener gets onFailed for any non-2xx reply, an empty body, or a call that
 * never got a response.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ImageMusicResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AlbumService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageAlbum extends UploadHelper {

    private AlbumService albumService;

    ImageAlbum(Context context) {
        this.context = context;
        this.albumService = ServiceGenerator.createServiceUpload(AlbumService.class, context);
    }

    @Override
    public void start() {
        checkFile();

        setDisposable(Flowable.create(emitter -> {

            // The progress body receives the emitter; LATEST drops all but the newest pending item
            // when the subscriber lags.
            ProgressUploadingRequest requestFile = createProgressBody(emitter);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("picture", getCleanFileName(), requestFile);

            albumService.uploadAlbumImage(fileToUpload).enqueue(new Callback<ImageMusicResponse>() {
                @Override
                public void onResponse(@NonNull Call<ImageMusicResponse> call, @NonNull Response<ImageMusicResponse> response) {
                    // Both checks are needed: a 2xx reply can carry no body, as with 204 No
                    // Content, and getCoverArtS would then be called on null.
                    if (response.isSuccessful() && response.body() != null) {
                        if (uploadResult != null)
                            uploadResult.onSuccess(response.body().getCoverArtS());
                    } else if (uploadResult != null) uploadResult.onFailed();
                }

                @Override
                public void onFailure(@NonNull Call<ImageMusicResponse> call, @NonNull Throwable t) {
                    // Covers calls that produced no response at all, such as a lost connection;
                    // without a listener nothing is reported.
                    if (uploadResult != null) uploadResult.onFailed();
                }
            });

        }, BackpressureStrategy.LATEST));
    }

}
