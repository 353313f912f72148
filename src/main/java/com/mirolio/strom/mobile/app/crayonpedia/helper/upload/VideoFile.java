/*
 * Uploads a file to whatever URL and HTTP method a JSON upload descriptor names, reading its
 * "url", "method", "fields", "fieldsInputAt" and "fileInputAt" members. start reads the descriptor
 * and, for "form-data", puts the fields into a multipart form. Inside a Flowable it then wraps
 * either a multipart "file" part or the raw file in a progress-reporting body and sends it through
 * a Retrofit service built for this upload. Progress goes out both as local
 * "svara-upload-progress" broadcasts and as a fraction on the emitter. The "fields" object is also
 * read by the client's interceptor, so those values reach the server as headers too.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.VideoUploadService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoFile extends UploadHelper {
    /**
     * Upload descriptor, read by start and also by the interceptor on every request.
     */
    private JsonObject contentUpload;

    VideoFile(Context context, JsonObject contentUpload) {
        this.context = context;
        this.contentUpload = contentUpload;
    }

    /**
     * A new client and service are built on each call, so the interceptor always reads the current
     * contentUpload. Timeouts are hours long (2 to connect, 5 to read or write) so that large
     * video bodies are not cut off.
     */
    private VideoUploadService createService() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // every upload field is also sent as a request header
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, JsonElement> entry : contentUpload.getAsJsonObject("fields").entrySet()) {
                        // getAsString needs each field value to be convertible to a string, such
                        // as a JSON string or number.
                        builder.addHeader(entry.getKey(), entry.getValue().getAsString());
                    }
                    builder.addHeader("Connection", "keep-alive");
                    return chain.proceed(builder.build());
                })
                .connectTimeout(2, TimeUnit.HOURS)
                .readTimeout(5, TimeUnit.HOURS)
                .writeTimeout(5, TimeUnit.HOURS)
                .build();
        return new Retrofit.Builder().client(client)
                .baseUrl(ServiceGenerator.getActiveApiURL())
                // the answer is handled on the UI thread, where Retrofit delivers it on a phone
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(VideoUploadService.class);
    }

    @Override
    public void start() {
        checkFile();

        // All four members must be present, because JsonObject.get returns null for a missing
        // member and getAsString would then throw.
        String fieldsInput = contentUpload.get("fieldsInputAt").getAsString();
        String fileInput = contentUpload.get("fileInputAt").getAsString();
        String url = contentUpload.get("url").getAsString();
        // Upper-cased so that "put" or "Post" still match the switch below.
        String method = contentUpload.get("method").getAsString().toUpperCase();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        MediaType mediaType = MediaType.parse("application/octet-stream");

        Set<Map.Entry<String, JsonElement>> fields = contentUpload.getAsJsonObject("fields").entrySet();

        // Only "form-data" puts the fields into the body; for any other value they reach the
        // server only as headers.
        if (fieldsInput.equals("form-data")) {
            builder.setType(MultipartBody.FORM);
            for (Map.Entry<String, JsonElement> entry : fields) {
                builder.addFormDataPart(entry.getKey(), entry.getValue().getAsString());
            }
        }

        setDisposable(
                Flowable.create(emitter -> {
                    ProgressUploadingRequest body;
                    // "form-data:file" adds the file after the fields. "binary" and any other
                    // value send the file bytes as the whole body.
                    switch (fileInput) {
                        case "form-data:file": {
                            builder.addFormDataPart("file", getCleanFileName(), RequestBody.create(mediaType, file));
                            body = new ProgressUploadingRequest(builder.build(), (progress, downloadedBytes, totalBytes) -> {
                                Intent intent = new Intent("svara-upload-progress");
                                intent.putExtra("progress", progress);
                                // Once progress reaches 100, all bytes have been written, so the
                                // broadcast says "Processing" while the server is still handling
                                // the file.
                                if (progress >= 100f) intent.putExtra("message", "Processing");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                // Multiplying by 1.0 gives a fractional result; for example, 50 of
                                // 200 bytes emits 0.25.
                                emitter.onNext(downloadedBytes * 1.0 / totalBytes);
                            });
                            break;
                        }
                        case "binary":
                        default: {
                            body = new ProgressUploadingRequest(RequestBody.create(mediaType, file), (progress, downloadedBytes, totalBytes) -> {
                                Intent intent = new Intent("svara-upload-progress");
                                intent.putExtra("progress", progress);
                                if (progress >= 100f) intent.putExtra("message", "Processing");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                emitter.onNext(downloadedBytes * 1.0 / totalBytes);
                            });
                            break;
                        }
                    }

                    // Built inside the emitter, so the client is created when the Flowable is
                    // subscribed.
                    VideoUploadService service = createService();

                    Callback<Void> callback = new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                if (uploadResult != null) uploadResult.onSuccess("");
                            } else if (uploadResult != null) uploadResult.onFailed();
                            // The stream completes after any HTTP response, success or not; only a
                            // transport failure ends it with onError.
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            if (uploadResult != null) uploadResult.onFailed();
                            emitter.onError(t);
                        }
                    };

                    switch (method) {
                        case "POST":
                            service.postVideoFile(url, body).enqueue(callback);
                            break;
                        case "PUT":
                            service.putVideoFile(url, body).enqueue(callback);
                            break;
                        // Any other method, such as "PATCH", sends nothing and reports failure.
                        default: {
                            if (uploadResult != null) uploadResult.onFailed();
                            break;
                        }
                    }
                }, BackpressureStrategy.LATEST)
        );
    }
}
