/*
 * Downloads a document's content through a progress-reporting download service, shows and updates
 * a progress notification, then hands the body to WriteDocument, which saves it and reports the
 * saved path. The builder, manager and notification id are shared: download posts the first
 * notification, the progress callback re-posts under the same id, and each end path cancels it.
 * The listener is optional and null-checked before every callback. On Android O and later the
 * notification channel is registered in the constructor, before the builder that uses it.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;

import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadDocument {
  /**
   * The same id registers the channel and builds notifications; they must match for notifications
   * to post on Android O and later.
   */
  private final String CHANNEL_ID = "svara-download-document";
  DownloadDocListener downloadListener;
  Context context;
  NotificationCompat.Builder builder;
  NotificationManager notificationManager;
  /**
   * One id per instance, so notify in download, progress updates and cancel all act on the same
   * notification.
   */
  int id = 100103;
  /**
   * Called by the download client as bytes arrive; the supplied percent argument is ignored and
   * recomputed here.
   */
  ServiceGenerator.ProgressListener progresListener = new ServiceGenerator.ProgressListener() {
    @Override
    public void update(Buffer buffer, long bytesRead, long contentLength, long bytesWritten,
                       boolean done, int percent) {
      if (builder == null || notificationManager == null) {
        return;
      }
      // The percentage uses bytes written over content length, e.g. 512 of 2048 gives 25; a zero
      // or unknown length gives no percentage, so the update is skipped.
      if (contentLength <= 0) {
        return;
      }
      long percentage = bytesWritten * 100 / contentLength;
      builder.setContentText("Taking " + percentage + "%")
          .setProgress(100, (int) percentage, false);
      notificationManager.notify(id, builder.build());
      // The listener receives the same percentage shown in the notification.
      if (downloadListener != null)
        downloadListener.onProgress((int) percentage);
    }
  };

  public DownloadDocument(Context context) {
    // Uses the application-wide notification service and starts with no listener; setListener can
    // supply one later.
    this(context, (NotificationManager) SvaraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE), null);
  }

  public DownloadDocument(Context context, NotificationManager manager, DownloadDocListener listener) {
    this.context = context;
    notificationManager = manager;
    downloadListener = listener;
    // init notification
    if (isAndroidOOrHigher()) {
      // Notification channel APIs exist only from API 26.
      createChannel();
    }
    builder = new NotificationCompat.Builder(SvaraApplication.getAppContext(), CHANNEL_ID);
  }

  public void setListener(DownloadDocListener downloadListener) {
    this.downloadListener = downloadListener;
  }

  public void download(Document document) {
    builder.setContentTitle(document.getName())
        .setContentText("Taking 0%")
        .setSmallIcon(R.drawable.cloud)
        .setProgress(100, 0, false);
    // Shows 0% at once, before the request is enqueued.
    notificationManager.notify(id, builder.build());
    Call<ResponseBody> response =
        ServiceGenerator.createServiceDownloadDocument(SvaraApplication.getAppContext(), progresListener)
            .download(document.getContent());
    response.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An unsuccessful response or empty body clears the progress notification and reports an
        // error to the listener.
        if (response.isSuccessful()) {
          if (response.body() != null) {
            // SaveDocument pairs the document with the response body, and WriteDocument performs
            // the write using the context returned by getContext.
            SaveDocument saveDocument = new SaveDocument(document, response.body());
            new WriteDocument(new WriteDocument.WriteDocumentListener() {
              @Override
              public void onSuccess(String s) {
                notificationManager.cancel(id);
                if (downloadListener != null)
                  downloadListener.onComplete(s);
              }

              @Override
              public void onFailure(String message) {
                notificationManager.cancel(id);
                if (downloadListener != null)
                  downloadListener.onError(message);
              }

              @Override
              public Context getContext() {
                return context;
              }
            }).execute(saveDocument);
            // Returning here keeps the success path from falling through to the cancel-and-error
            // code below.
            return;
          }
        }
        // Reached for an unsuccessful response or a null body; for example a 404 reports "Download
        // failed with code 404", while a successful but empty response reports its 2xx code.
        notificationManager.cancel(id);
        if (downloadListener != null)
          downloadListener.onError("Download failed with code " + response.code());
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        notificationManager.cancel(id);
        if (downloadListener != null)
          downloadListener.onError(t.getMessage());
      }
    });
  }

  private boolean isAndroidOOrHigher() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  private void createChannel() {
    // Returns early when the channel is already registered, so building several instances
    // registers it only once.
    if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) {
      return;
    }
    CharSequence name = "Svara";

    // Create the channel object with the unique ID CHANNEL_ID
    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);

    // Configure the notification channel
    notificationChannel.setDescription("Svara Downloader"); //channel description

    notificationChannel.enableLights(true); //set notification LED light on android phone
    notificationChannel.setLightColor(Color.RED);

    notificationChannel.enableVibration(true); //vibration
    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

    // Register the channel with the system.
    notificationManager.createNotificationChannel(notificationChannel);
  }

  public interface DownloadDocListener {
    void onProgress(int percentage);

    void onError(String error);

    void onComplete(String path);
  }
}
