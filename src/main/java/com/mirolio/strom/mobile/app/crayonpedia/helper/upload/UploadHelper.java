package com.mirolio.strom.mobile.app.crayonpedia.helper.upload;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.google.gson.JsonObject;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.storage.StorageResponse;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FileHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ProgressUploadingRequest;

import java.io.File;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import timber.log.Timber;

/**
 * Base of the uploaders: made by one of the to... factories, given the file and a result
 * listener, then started. Each subclass sends the file to its endpoint inside a Flowable that
 * carries the upload progress as the fraction sent so far.
 */
public abstract class UploadHelper {

    protected Context context;
    protected File file;
    protected UploadResult uploadResult;
    private Disposable disposable;

    /**
     * A successful upload reports either the whole storage answer or the one value its endpoint
     * gives back (an image or audio URL, a key); by default the storage answer is reported as its
     * key.
     */
    public interface UploadResult {
        default void onSuccess(StorageResponse response) {
            // A null storage answer still counts as a success and arrives as onSuccess(null).
            onSuccess(response == null ? null : response.getKey());
        }

        void onSuccess(String result);

        void onFailed();
    }

    public static UploadHelper toAlbum(Context context) {
        return new ImageAlbum(context);
    }

    public static UploadHelper toArtist(Context context) {
        return new ImageArtist(context);
    }

    public static UploadHelper toProfilePicture(Context context) {
        return new ImageProfile(context);
    }

    public static UploadHelper toCoverPicture(Context context) {
        return new ImageCover(context);
    }

    public static UploadHelper toFeedImage(Context context) {
        return new ImageFeed(context);
    }

    public static UploadHelper toPlaylist(Context context) {
        return new ImagePlaylist(context);
    }

    public static UploadHelper toPodcastCover(Context context) {
        return new ImagePodcast(context);
    }

    public static UploadHelper toPodcastAudio(Context context) {
        return new AudioPodcast(context);
    }

    public static UploadHelper toDocumentUploader(Context context) {
        return new DocumentFile(context);
    }

    /**
     * kind is ImageVideo.UPLOAD_COVER or UPLOAD_COVER_WIDE.
     */
    public static UploadHelper toVideoCover(Context context, String kind) {
        return new ImageVideo(context, kind);
    }

    /**
     * contentUpload is where and how the backend wants the video file (CreateVideoResponse).
     */
    public static UploadHelper toVideoUploader(Context context, JsonObject contentUpload) {
        return new VideoFile(context, contentUpload);
    }

    /**
     * Set this before start(). checkFile throws IllegalStateException when the file is missing or
     * is not a plain file.
     */
    public UploadHelper file(File file) {
        this.file = file;
        return this;
    }

    public UploadHelper setUploadResult(UploadResult uploadResult) {
        this.uploadResult = uploadResult;
        return this;
    }

    public abstract void start();

    /**
     * An upload needs an existing file.
     */
    protected void checkFile() {
        // isFile is false for folders and for paths that do not exist, so both are refused.
        if (file == null || !file.isFile()) {
            throw new IllegalStateException("Nothing to upload: " + file);
        }
    }

    /**
     * The file as a request body typed by its extension, emitting the fraction sent as it goes.
     */
    protected ProgressUploadingRequest createProgressBody(FlowableEmitter emitter) {
        // MimeTypeMap knows lower-case extensions only, so "PNG" is lowered first. An unknown
        // extension is sent as application/octet-stream.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileHelper.getExtension(file).toLowerCase());
        RequestBody body = RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file);
        // Progress goes out as a fraction: 250 of 1000 bytes sent emits 0.25. The percentage
        // argument is ignored.
        return new ProgressUploadingRequest(body, (percentage, current, total) -> emitter.onNext(current * 1.0 / total));
    }

    /**
     * The file name with every character other than letters, digits, dot, dash and underscore
     * replaced by an underscore, safe for a multipart header.
     */
    protected String getCleanFileName() {
        // For example, "my song (1).mp3" becomes "my_song__1_.mp3". Non-ASCII letters are replaced
        // too.
        return file.getName().replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Subscribes the upload, which starts it; failures already reached uploadResult, so here
     * they are only logged.
     */
    protected void setDisposable(Flowable flowable) {
        // The error consumer keeps RxJava from passing the failure on to its global error handler.
        disposable = flowable.subscribe(
                progress -> Timber.v("upload %s: %s", file.getName(), progress),
                error -> Timber.w((Throwable) error, "upload %s failed", file.getName()));
    }
}
