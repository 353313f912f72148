/*
 * Loads each URL in the constructor's list through Glide on a background thread, waiting for each
 * request before starting the next. Every bitmap that loads is saved through RealmMenu under its
 * URL as given. The listener supplies the Context for Glide. AsyncTask runs either onPostExecute
 * or onCancelled, so onComplete is called once in both cases.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmMenu;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class DownloadMenuIconAsync extends AsyncTask<String, Integer, Boolean> {
    private DownloadImageListener listener;
    private List<String> urls;

    public DownloadMenuIconAsync(final List<String> urls, DownloadImageListener listener){
        this.listener = listener;
        this.urls = urls;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // The varargs passed to execute are ignored, and the constructor's list drives the loop.
        for (String imageUrl: urls) {
                // appendApiUrl is applied only to the request, so the save key is the unmodified
                // URL.
                FutureTarget<Bitmap> future = Glide.with(listener.getContext()).asBitmap().load(UrlUtil.appendApiUrl(imageUrl)).submit();
                Bitmap bitmap = null;
                try {
                    // A failed or interrupted load leaves bitmap null, so that URL is skipped and
                    // the loop moves on. The task returns true either way.
                    bitmap = future.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                if(bitmap != null){
                    RealmMenu.saveImageMenu(imageUrl, bitmap);
                }
            }
        return true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        listener.onComplete();
    }

    @Override
    protected void onPostExecute(Boolean data){
        listener.onComplete();
    }

    public interface DownloadImageListener{
        void onComplete();
        Context getContext();
    }
}
