/*
 * Uploads the inherited file as a multipart audio request and reports the outcome both to the
 * optional uploadResult listener and to a Flowable emitter. start runs the inherited checkFile,
 * then passes a cold Flowable to setDisposable, so the request is only built and sent when that
 * Flowable is subscribed. The emitter completes after any HTTP response and errors only when the
 * call itself fails.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.upload.UploadAudioResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.UploadService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioPodcast extends UploadHelper {

    private UploadService uploadService;

    AudioPodcast(Context context) {
        this.context = context;
        this.uploadService = ServiceGenerator.createServiceUpload(UploadService.class, context);
    }

    @Override
    public void start() {
        checkFile();

        setDisposable(Flowable.create(emitter -> {

            // The emitter is handed to the progress body so progress can flow through the stream;
            // with LATEST a subscriber that lags sees only the newest pending item.
            ProgressUploadingRequest requestFile = createProgressBody(emitter);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", getCleanFileName(), requestFile);

            uploadService.uploadAudio(fileToUpload).enqueue(new Callback<UploadAudioResponse>() {
                @Override
                public void onResponse(@NonNull Call<UploadAudioResponse> call, @NonNull Response<UploadAudioResponse> response) {
                    // isSuccessful means a 2xx code, so a 404, or a 200 with no body, goes to
                    // onFailed, yet the stream still completes below rather than erroring.
                    if (response.isSuccessful() && response.body() != null) {
                        if (uploadResult != null)
                            uploadResult.onSuccess(response.body().getAudio());
                    } else if (uploadResult != null) uploadResult.onFailed();
                    emitter.onComplete();
                }

                @Override
                public void onFailure(@NonNull Call<UploadAudioResponse> call, @NonNull Throwable t) {
                    if (uploadResult != null) uploadResult.onFailed();
                    emitter.onError(t);
                }
            });

        }, BackpressureStrategy.LATEST));

    }

}
