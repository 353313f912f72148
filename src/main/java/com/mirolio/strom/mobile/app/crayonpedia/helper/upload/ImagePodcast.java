/*
 * Uploads the inherited file as podcast cover art in a multipart "picture" part through the upload
 * service, passing getCoverArt from the reply, or onFailed, to the optional uploadResult listener.
 * start runs checkFile and then gives setDisposable a cold Flowable, so the request is built and
 * enqueued only when that Flowable is subscribed. The constructor uses the context only to build
 * the service.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.upload.UploadCoverArtResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.UploadService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImagePodcast extends UploadHelper {

    private UploadService uploadService;

    ImagePodcast(Context context) {
        this.uploadService = ServiceGenerator.createServiceUpload(UploadService.class, context);
    }

    @Override
    public void start() {
        checkFile();

        setDisposable(Flowable.create(emitter -> {

            // The emitter goes into the progress body so it can report through the stream; with
            // LATEST a slow subscriber receives just the newest pending item.
            ProgressUploadingRequest requestFile = createProgressBody(emitter);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("picture", getCleanFileName(), requestFile);

            uploadService.uploadCoverArt(fileToUpload).enqueue(new Callback<UploadCoverArtResponse>() {
                @Override
                public void onResponse(@NonNull Call<UploadCoverArtResponse> call, @NonNull Response<UploadCoverArtResponse> response) {
                    // getCoverArt is read only for a 2xx reply with a body; a 2xx with an empty
                    // body or a 400 ends in onFailed.
                    if (response.isSuccessful() && response.body() != null) {
                        if (uploadResult != null)
                            uploadResult.onSuccess(response.body().getCoverArt());
                    } else if (uploadResult != null) uploadResult.onFailed();
                }

                @Override
                public void onFailure(@NonNull Call<UploadCoverArtResponse> call, @NonNull Throwable t) {
                    // Reached when the call fails without any response, such as on a timeout;
                    // nothing is reported if no listener is set.
                    if (uploadResult != null) uploadResult.onFailed();
                }
            });

        }, BackpressureStrategy.LATEST));
    }

}
