/*
 * Uploads the inherited file as the account cover picture in a multipart "picture" part and gives
 * the optional uploadResult listener getCoverPicture from the reply, or onFailed. Unlike most of
 * the upload helpers, its service comes from ServiceGenerator.createServiceWithAuth rather than
 * createServiceUpload. start runs checkFile and hands setDisposable a cold Flowable, so the upload
 * begins only once that Flowable is subscribed.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.CoverPictureResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageCover extends UploadHelper {

    private AccountsService accountsService;

    ImageCover(Context context) {
        this.context = context;
        // Built through createServiceWithAuth, as ImageProfile also does, instead of the
        // createServiceUpload factory the other helpers use.
        this.accountsService = ServiceGenerator.createServiceWithAuth(AccountsService.class, context);
    }

    @Override
    public void start() {
        checkFile();

        setDisposable(Flowable.create(emitter -> {

            // The emitter is passed into the progress body; with LATEST, only the newest unread
            // item is kept for a slow subscriber.
            ProgressUploadingRequest requestFile = createProgressBody(emitter);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("picture", getCleanFileName(), requestFile);

            accountsService.uploadCoverPicture(fileToUpload).enqueue(new Callback<CoverPictureResponse>() {
                @Override
                public void onResponse(@NonNull Call<CoverPictureResponse> call, @NonNull Response<CoverPictureResponse> response) {
                    // A 2xx status with a null body, or any non-2xx status such as 413, leads to
                    // onFailed instead of onSuccess.
                    if (response.isSuccessful() && response.body() != null) {
                        if (uploadResult != null)
                            uploadResult.onSuccess(response.body().getCoverPicture());
                    } else if (uploadResult != null) uploadResult.onFailed();
                }

                @Override
                public void onFailure(@NonNull Call<CoverPictureResponse> call, @NonNull Throwable t) {
                    if (uploadResult != null) uploadResult.onFailed();
                }
            });

        }, BackpressureStrategy.LATEST));
    }

}
