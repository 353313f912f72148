/*
 * Uploads one image file to the video service's cover endpoint and reports the resulting cover
 * value to uploadResult. The kind string is passed with the multipart part, and it also decides
 * which field of the response is returned. The upload runs inside a Flowable handed to
 * setDisposable, and its request body is built from that Flowable's emitter by createProgressBody.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.CoverResponseVideo;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.VideoService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageVideo extends UploadHelper {

    public static final String UPLOAD_COVER = "coverArt";
    public static final String UPLOAD_COVER_WIDE = "coverArtWide";
    /**
     * Kind of cover being uploaded, expected to be UPLOAD_COVER or UPLOAD_COVER_WIDE.
     */
    String kind;
    private VideoService videoService;

    ImageVideo(Context context, String kind) {
        videoService = ServiceGenerator.createServiceUpload(VideoService.class, context);
        this.kind = kind;
    }

    @Override
    public void start() {
        // Called before the Flowable is built, so it runs when start is called rather than when
        // the upload is subscribed.
        checkFile();
        setDisposable(Flowable.create(emitter -> {
            ProgressUploadingRequest requestFile = createProgressBody(emitter);
            // The file goes in a form field named "file", sent under the name getCleanFileName
            // returns.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", getCleanFileName(), requestFile);

            videoService.uploadCover(kind, part).enqueue(new Callback<CoverResponseVideo>() {
                @Override
                public void onResponse(Call<CoverResponseVideo> call, Response<CoverResponseVideo> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (uploadResult != null) {
                            // Any kind other than exactly "coverArt" reads getCoverArtWide; for
                            // example, "coverArtWide" and an unknown string both return the wide
                            // cover.
                            uploadResult.onSuccess(kind.equals(UPLOAD_COVER) ? response.body().getCoverArt() : response.body().getCoverArtWide());
                        }
                    } else if (uploadResult != null) uploadResult.onFailed();
                }

                @Override
                public void onFailure(Call<CoverResponseVideo> call, Throwable t) {
                    if (uploadResult != null) uploadResult.onFailed();
                }
            });
        }, BackpressureStrategy.LATEST));
    }
}
