/*
 * Uploads the inherited file to the feed image endpoint as a multipart "picture" part and forwards
 * getImage from the reply to the optional uploadResult listener, or calls onFailed. start first
 * runs checkFile, then builds a cold Flowable with LATEST backpressure and passes it to
 * setDisposable. Nothing is sent until that Flowable is subscribed, at which point the part is
 * built and the call enqueued.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ImageResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FeedService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageFeed extends UploadHelper {

    private FeedService feedService;

    ImageFeed(Context context) {
        this.context = context;
        this.feedService = ServiceGenerator.createServiceUpload(FeedService.class, context);
    }

    @Override
    public void start() {
        checkFile();

        setDisposable(Flowable.create(emitter -> {

            // Handing the emitter to the progress body lets it push progress into the stream;
            // LATEST keeps only the most recent pending item.
            ProgressUploadingRequest requestFile = createProgressBody(emitter);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("picture", getCleanFileName(), requestFile);

            feedService.uploadFeedImage(fileToUpload).enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(@NonNull Call<ImageResponse> call, @NonNull Response<ImageResponse> response) {
                    // Only a 2xx reply with a body reaches getImage; a 500, or a 204 with no body,
                    // is reported through onFailed.
                    if (response.isSuccessful() && response.body() != null) {
                        if (uploadResult != null)
                            uploadResult.onSuccess(response.body().getImage());
                    } else if (uploadResult != null) uploadResult.onFailed();
                }

                @Override
                public void onFailure(@NonNull Call<ImageResponse> call, @NonNull Throwable t) {
                    // Runs when no response arrived, such as on a network error; with uploadResult
                    // unset the failure goes unreported.
                    if (uploadResult != null) uploadResult.onFailed();
                }
            });

        }, BackpressureStrategy.LATEST));
    }

}
