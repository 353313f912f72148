/*
 * Uploads the inherited file as a multipart "file" part to the storage service along with its
 * extension, and hands the whole StorageResponse to the optional uploadResult listener. As in the
 * other upload helpers, start runs checkFile and gives setDisposable a cold Flowable whose body
 * sends the request only on subscription. Any HTTP response completes the emitter; a call that
 * fails errors it.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.storage.StorageResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.StorageService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FileHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentFile extends UploadHelper {

    StorageService storageService;

    DocumentFile(Context context) {
        this.context = context;
        this.storageService = ServiceGenerator.createServiceUpload(StorageService.class, context);
    }

    @Override
    public void start() {
        checkFile();

        setDisposable(Flowable.create(emitter -> {

            ProgressUploadingRequest requestFile = createProgressBody(emitter);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", getCleanFileName(), requestFile);

            // The extension, taken by FileHelper from the inherited file, travels as a separate
            // argument ahead of the multipart part.
            storageService.uploadFile(FileHelper.getExtension(file), fileToUpload).enqueue(new Callback<StorageResponse>() {

                @Override
                public void onResponse(@NonNull Call<StorageResponse> call, @NonNull Response<StorageResponse> response) {
                    // Prints the body as JSON to standard output; a missing body prints as null,
                    // since Gson serialises null that way.
                    System.out.println(new Gson().toJson(response.body()));
                    // With no listener the outcome is dropped but the emitter still completes; an
                    // unsuccessful code such as 500 reaches onFailed even when a body is present.
                    if (uploadResult != null) {
                        if (response.isSuccessful() && response.body() != null) uploadResult.onSuccess(response.body());
                        else uploadResult.onFailed();
                    }

                    emitter.onComplete();
                }

                @Override
                public void onFailure(@NonNull Call<StorageResponse> call, @NonNull Throwable t) {
                    if (uploadResult != null) uploadResult.onFailed();
                    emitter.onError(t);
                }

            });

        }, BackpressureStrategy.LATEST));
    }

}
