/*
 * Bound service that holds one RealmInstance and one DownloadDocument, each built with the
 * notification manager, and stops itself when a download finishes or fails. Clients bind, take the
 * service from LocalBinder, and then call getRealmInstance or getDownloadDocument. Each getter
 * builds its object lazily and then reuses that single instance. onCreate runs first, so the
 * notification manager is set before either object is constructed.
 */
package com.mirolio.strom.mobile.app.crayonpedia.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmInstance;
import com.mirolio.strom.mobile.app.crayonpedia.document.DownloadDocument;

public class DownloadService extends Service {

    RealmInstance realmInstance;
    DownloadDocument downloadDocument;
    NotificationManager notificationManager;

    /**
     * Completion of a Realm download stops the service.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onComplete() {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        realmInstance = new RealmInstance(this, notificationManager, downloadListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to Service's default return value; the intent is not inspected.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Every bind returns this same binder, and getService hands the client this service instance
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * onCreate normally builds the instance already. This null branch rebuilds it with the same
     * notification manager and listener.
     */
    public RealmInstance getRealmInstance(){
        if(realmInstance == null){
            realmInstance = new RealmInstance(this, notificationManager, downloadListener);
            return realmInstance;
        }else{
            return realmInstance;
        }
    }

    /**
     * Only one DownloadDocument exists. The first call constructs it around a wrapper for the
     * caller's listener, and later calls swap in a new wrapper through setListener. Callbacks
     * therefore reach only the most recent caller. Each wrapper forwards progress as is, and calls
     * stopSelf after forwarding completion or an error.
     */
    public DownloadDocument getDownloadDocument(final DownloadDocument.DownloadDocListener downloadDocListener){

        if(downloadDocument == null){
            downloadDocument = new DownloadDocument(this, notificationManager, new DownloadDocument.DownloadDocListener() {
                @Override
                public void onComplete(String filePath) {
                    downloadDocListener.onComplete(filePath);
                    stopSelf();
                }

                @Override
                public void onError(String error) {
                    downloadDocListener.onError(error);
                    stopSelf();
                }

                @Override
                public void onProgress(int progress) {
                    downloadDocListener.onProgress(progress);
                }
            });
        }else{
            downloadDocument.setListener(new DownloadDocument.DownloadDocListener() {
                @Override
                public void onComplete(String filePath) {
                    downloadDocListener.onComplete(filePath);
                    stopSelf();
                }

                @Override
                public void onError(String error) {
                    downloadDocListener.onError(error);
                    stopSelf();
                }

                @Override
                public void onProgress(int progress) {
                    downloadDocListener.onProgress(progress);
                }
            });
        }

        return downloadDocument;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return super.onUnbind(intent);
    }

    public interface DownloadListener{
        void onComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
