/*
 * Downloads audio and video items for offline use one at a time from a shared queue, shows
 * progress in a single notification, and stores their metadata in Realm. The public get...File
 * methods append QueueData entries to mMusicList and call gettingMusic, which starts the item at
 * currentIndex unless isTaking shows that one is already running. Each way an item can end calls
 * afterDownloading: skipped as already local, file written, write failed, bad response or request
 * failure. afterDownloading advances the index and starts the next item. Album and playlist calls
 * first persist the collection and its join rows. The remove methods delete a local file and its
 * Realm record.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Realm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.AlbumData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicAlbum;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicFile;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicPlaylist;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.OfflineData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.PlaylistData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.QueueData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.RadioContentData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.UploadedData;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.VideoData;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.audio.AudioService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.OfflineUtils;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.WriteFile;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.WriteModel;
import com.mirolio.strom.mobile.app.crayonpedia.services.DownloadService;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealmInstance {

    /**
     * Holds every item of the current batch, done or pending, until the whole batch ends.
     * currentIndex points into it and its size is the total shown as "(n/total)" in the
     * notification text.
     */
    List<QueueData> mMusicList;

    private final String CHANNEL_ID = "svara-download";
    /**
     * One notification id is used for every update, so each item's progress replaces the previous
     * one and a single cancel removes it at the end.
     */
    int id = 100102;
    /**
     * Last percent shown for the current item. It is reset to 0 for each item so the progress
     * listener posts again from the start.
     */
    private int prevProgress = 0;
    /**
     * Position of the item being handled. It only goes back to 0 when gettingMusic finds the batch
     * exhausted.
     */
    private int currentIndex = 0;
    NotificationCompat.Builder builder;
    /**
     * True while an item is in progress. Calls that add items during a download then only append,
     * and the running queue picks the new items up as it advances.
     */
    private boolean isTaking = false;
    NotificationManager notificationManager;
    Context context;
    DownloadService.DownloadListener downloadListener;


    /**
     * Creates the channel only on Android O and higher, where notifications need an existing
     * channel. The builder is shared by every update, so settings such as priority carry over from
     * one item to the next.
     */
    public RealmInstance(Context context, NotificationManager notificationManager, DownloadService.DownloadListener downloadListener) {
        this.context = context;
        this.notificationManager = notificationManager;
        this.downloadListener = downloadListener;
        if(isAndroidOOrHigher()) {
            createChannel();
        }
        builder =  new NotificationCompat.Builder(SvaraApplication.getAppContext(), CHANNEL_ID);
        mMusicList = new ArrayList<>();
    }


    public RealmInstance(Context context) {
        // Passes no listener, so when a batch ends here the notification is cancelled and nothing
        // else is told.
        this(context, (NotificationManager) SvaraApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE), null);
    }

    public void getMusicFile(Music musicData) {
        // If a batch is already running, this track waits its turn and the total in the
        // notification text grows by one.
        mMusicList.add(new QueueData(musicData));
        gettingMusic();
    }

    /**
     * An empty list adds nothing. If no batch is running, gettingMusic then finds no item and
     * resets the queue state.
     */
    public void getMusicFile(List<Music> musicData) {
        for (Music music : musicData) {
            mMusicList.add(new QueueData(music));
        }

        gettingMusic();
    }

    /**
     * Saves the album record, then one MusicAlbum row per track, each in its own transaction. Each
     * row links the album id to the track id and holds a copy of the track. Every track is queued,
     * the large cover is fetched under the album id, and only then does the queue start.
     */
    public void getAlbumFile(final Album albumData, List<Music> musicData) {

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealmOrUpdate(AlbumData.clone(albumData));
            }
        });

        for (Music music : musicData) {
            mMusicList.add(new QueueData(music));

            MusicAlbum musicAlbum = new MusicAlbum();
            musicAlbum.setAlbumId(albumData.getId());
            musicAlbum.setMusicId(music.getId());
            musicAlbum.setMusicData(MusicData.cloneMusic(music));

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(musicAlbum);
            realm.commitTransaction();
        }

        getImageFile(albumData.getId(), albumData.getCoverImageLarge());
        gettingMusic();
    }

    /**
     * Saves the playlist record, then one MusicPlaylist row per entry in its own transaction. The
     * 300 image is fetched under the playlist id before the queue starts.
     */
    public void getPlaylistFile(final Playlist playlist, List<PlaylistsContentsResponse> musicData) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealmOrUpdate(PlaylistData.clone(playlist));
            }
        });

        for (PlaylistsContentsResponse dataResponse : musicData) {
            MusicPlaylist mp = new MusicPlaylist();
            mp.setPlaylistId(playlist.getId());
            mp.setContentType(dataResponse.getContentType());
            mp.setId(dataResponse.getId());
            // Order is copied only when the response has one; otherwise the model keeps its own
            // default.
            if (dataResponse.getOrder() != null) {
                mp.setOrder(dataResponse.getOrder());
            }
            // Category 1 is queued as music, 6 as an upload and 8 as radio content. An entry of
            // any other category is still saved, but without content or content id, and it is not
            // queued.
            switch (ModelContract.getCategoryInt(dataResponse.getContentType())) {
                case 1:
                    mMusicList.add(new QueueData(dataResponse.getMusic()));
                    mp.setMusicData(MusicData.cloneMusic(dataResponse.getMusic()));
                    mp.setContentId(dataResponse.getMusic().getId());
                    break;
                case 6:
                    mMusicList.add(new QueueData(dataResponse.getUpload()));
                    mp.setUploadedData(UploadedData.clone(dataResponse.getUpload()));
                    mp.setContentId(dataResponse.getUpload().getId());
                    break;
                case 8:
                    mMusicList.add(new QueueData(dataResponse.getRadioContent()));
                    mp.setRadioContent(RadioContentData.clone(dataResponse.getRadioContent()));
                    mp.setContentId(dataResponse.getRadioContent().getId());
                    break;
            }
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(mp);
            realm.commitTransaction();
        }

        getImageFile(playlist.getId(), playlist.getImages().getImage300());
        gettingMusic();
    }

    public void getUploadFile(Upload upload) {
        mMusicList.add(new QueueData(upload));
        gettingMusic();
    }

    public void getRadioContentFile(RadioContent radioContent) {
        mMusicList.add(new QueueData(radioContent));
        gettingMusic();
    }

    public void getVideoFile(Video video) {
        mMusicList.add(new QueueData(video));
        gettingMusic();
    }

    /**
     * Starts the item at currentIndex, or resets the queue when none is left. Example: with three
     * items and currentIndex 3, the else branch clears the list and sets the index back to 0 for
     * the next batch.
     */
    private void gettingMusic() {
        if (isTaking) {
            return;
        }


        // Set before any asynchronous work starts, so that calls coming in while this item runs
        // return at the guard above.
        isTaking = true;
        if (mMusicList.size() >= 1 && currentIndex < mMusicList.size()) {
            prevProgress = 0;
            final QueueData queueData = mMusicList.get(currentIndex);

            // An item already on disk in its category's directory is not fetched again and its
            // cover is not refetched.
            String dirName = OfflineUtils.getDirName(
                    ModelContract.getCategoryInt(queueData.getContentType()));
            if (OfflineUtils.isLocal(context, dirName, queueData.getContentId())) {

                // Shows a full bar, with 0% in the text, for the skipped item. afterDownloading
                // runs one second later through a Handler bound to the calling thread's Looper.
                builder.setContentTitle(queueData.getName())
                        .setContentText("Taking (" + (currentIndex + 1) + "/" + mMusicList.size() + ") " + 0 + "%")
                        .setSmallIcon(R.drawable.cloud)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setProgress(100, 100, false);
                notificationManager.notify(id, builder.build());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        afterDownloading();
                    }
                }, 1000);
                return;
            }

            builder.setContentTitle(queueData.getName())
                    .setContentText("Taking (" + (currentIndex + 1) + "/" + mMusicList.size() + ") " + 0 + "%")
                    .setSmallIcon(R.drawable.cloud)
                    .setProgress(100, 0, false);
            notificationManager.notify(id, builder.build());


            // A trailing slash is added only to https URLs that lack one. The same string is
            // passed both to createServiceAudio, along with the progress listener, and to
            // getAudio.
            String audioUrl = UrlUtil.appendApiUrlAudio(queueData.getAudio());
            if (audioUrl.startsWith("https://")) {
                if (!audioUrl.endsWith("/")) {
                    audioUrl += "/";
                }
            }

            ServiceGenerator.createServiceAudio(
                    AudioService.class,
                    SvaraApplication.getAppContext(),
                    audioUrl, progresListener)
                    .getAudio(audioUrl).
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            // An unsuccessful response or an empty body skips the item, as a
                            // failed request does, so the queue goes on.
                            if (response.isSuccessful() && response.body() != null) {
                                WriteModel writeModel;
                                    // Category 6 writes with the upload, 8 with the radio content
                                    // and 23 with the video. Any other category writes with the
                                    // music. The directory matches the one used by the local check
                                    // above.
                                    switch (ModelContract.getCategoryInt(queueData.getContentType())) {
                                        case 6:
                                            writeModel = new WriteModel(queueData.getUploaded(), response.body());
                                            break;
                                        case 8:
                                            writeModel = new WriteModel(queueData.getRadioContent(), response.body());
                                            break;
                                        case 23:
                                            writeModel = new WriteModel(queueData.getVideo(), response.body());
                                            break;
                                        default:
                                            writeModel = new WriteModel(queueData.getMusic(), response.body());
                                    }

                                    new WriteFile(OfflineUtils.getDirName(ModelContract.getCategoryInt(queueData.getContentType())),
                                            new WriteFile.WriteFileListener() {
                                                @Override
                                                public Context getContext() {
                                                    return context;
                                                }

                                                @Override
                                                public void onFailure() {
                                                    afterDownloading();
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    // Each save method returns on null, so only the
                                                    // non-null entities of this item are recorded. These
                                                    // saves run asynchronously, so afterDownloading can
                                                    // start the next item before they commit.
                                                    saveMusicMetaData(queueData.getMusic());
                                                    saveUploadMetaData(queueData.getUploaded());
                                                    saveRadioContentMetaData(queueData.getRadioContent());
                                                    saveVideoMetaData(queueData.getVideo());
                                                    afterDownloading();
                                                }
                                            })
                                            .execute(writeModel);

                            } else {
                                afterDownloading();
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            afterDownloading();
                        }
                    });

            // The cover is requested alongside the audio, not after it, and it is stored under the
            // item's image id.
            getImageFile(queueData.getImgId(), queueData.getImageUrl());
        } else {
            isTaking = false;
            currentIndex = 0;
            mMusicList.clear();
        }
    }

    /**
     * isTaking must be cleared before gettingMusic runs, or its guard would stop the queue after
     * one item. Example: with three items, finishing the third sets currentIndex to 3. That
     * cancels the notification and calls onComplete, and gettingMusic then resets the queue.
     */
    private void afterDownloading() {
        prevProgress = 0;
        currentIndex++;
        isTaking = false;
        if (currentIndex >= mMusicList.size()) {
            if (notificationManager != null) {
                notificationManager.cancel(id);
                // The listener is reached only when a notification manager exists, and only once
                // per batch, at its end.
                if (downloadListener != null) {
                    downloadListener.onComplete();
                }
            }
        }


        gettingMusic();
    }


    private interface AfterFileSaved {
        void onFinish();
    }


    private AfterFileSaved afterFileSaved = new AfterFileSaved() {
        @Override
        public void onFinish() {
            afterDownloading();
        }
    };

    /**
     * Copies the entity into its Realm model in a background transaction. A null argument means
     * this queue item has no content of this kind. The three save methods below follow the same
     * pattern.
     */
    private void saveMusicMetaData(final Music music) {
        if (music == null) {
            return;
        }

        Realm.getDefaultInstance().executeTransactionAsync(realm ->
                realm.copyToRealmOrUpdate(MusicData.cloneMusic(music))
        );
    }

    private void saveUploadMetaData(final Upload upload) {
        if (upload == null) {
            return;
        }

        Realm.getDefaultInstance().executeTransactionAsync(realm ->
                realm.copyToRealmOrUpdate(UploadedData.clone(upload))
        );
    }

    private void saveRadioContentMetaData(final RadioContent radioContent) {
        if (radioContent == null) {
            return;
        }

        Realm.getDefaultInstance().executeTransactionAsync(realm ->
                realm.copyToRealmOrUpdate(RadioContentData.clone(radioContent))
        );
    }

    private void saveVideoMetaData(final Video video) {
        if (video == null) {
            return;
        }

        Realm.getDefaultInstance().executeTransactionAsync(realm ->
                realm.copyToRealmOrUpdate(VideoData.clone(video))
        );
    }

    /**
     * Reads the whole body into memory through a buffer sized to its declared length. An
     * IOException while reading, or while closing either stream, yields an empty array.
     */
    private byte[] getByteArray(ResponseBody body) {
        InputStream inputStream = body.byteStream();
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[(int) body.contentLength()];
            inputStream = body.byteStream();
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    return new byte[0];
                }

            }
            try {
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
            } catch (IOException e) {
                return new byte[0];
            }
        }
    }

    public void close() {
        Realm.getDefaultInstance().close();
    }


    /**
     * Stores the track bytes, its metadata and an OfflineData marker with the content type in one
     * transaction. The file counts as complete when the bytes read reach the body's declared
     * length.
     */
    private void SaveSinggleMusic(final Music music, final ResponseBody body) {
        final MusicFile musicFile;
        musicFile = new MusicFile();
        musicFile.setId(music.getId());
        musicFile.setData(getByteArray(body));
        musicFile.setComplite(body.contentLength() <= musicFile.getData().length);
        final MusicData musicData = MusicData.cloneMusic(music);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealmOrUpdate(musicFile);
                realm.copyToRealmOrUpdate(musicData);

                OfflineData data = new OfflineData();
                data.setId(music.getId());
                data.setContentType(music.getContentTypeString());
                realm.copyToRealmOrUpdate(data);
            }
        });
    }


    /**
     * Writes the same album record and join rows as getAlbumFile, but queues no downloads and
     * fetches no cover.
     */
    public void saveMusicAlbum(final Album album, List<Music> listMusic) {
        Realm realm = Realm.getDefaultInstance();
        final AlbumData albumData = AlbumData.clone(album);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealmOrUpdate(albumData);
            }
        });
        for (int i = 0; i < listMusic.size(); i++) {
            Music music = listMusic.get(i);
            MusicAlbum musicAlbum = new MusicAlbum();
            musicAlbum.setAlbumId(album.getId());
            musicAlbum.setMusicId(music.getId());
            musicAlbum.setMusicData(MusicData.cloneMusic(music));

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(musicAlbum);
            realm.commitTransaction();
        }
    }

    /**
     * A null URL skips the fetch. A fetched cover is stored through RealmCoverImage under the
     * given id, which lets callers key covers by album, playlist or item.
     */
    public void getImageFile(final String id, String imgURL) {
        if (imgURL != null) {
            SvaraQueueManager.GetCoverAsync task = new SvaraQueueManager.GetCoverAsync(new SvaraQueueManager.GetCoverAsync.CoverAsyncResult() {
                @Override
                public void onSuccess(final SvaraQueueManager.GetCoverAsync.ResultCover resultCover) {
                    RealmCoverImage.saveImage(id, resultCover.image);
                }
            });
            task.execute(UrlUtil.appendApiUrl(imgURL));
        }
    }

    /**
     * Converts bytes read into a whole percent and posts only when it rises above the last shown
     * value, which limits how often the notification is rebuilt. Example: 2,500,000 of 10,000,000
     * bytes gives 25, and later callbacks still at 25 post nothing.
     */
    private ServiceGenerator.ProgressListener progresListener = new ServiceGenerator.ProgressListener() {
        @Override
        public void update(Buffer sink, long bytesRead, long contentLength, long totalBytesRead, boolean done, int progress) {
            if (builder != null && notificationManager != null) {
                int percent = (int) (totalBytesRead * 100 / contentLength);
                if (prevProgress < percent) {
                    builder.setContentText("Taking (" + (currentIndex + 1) + "/" + mMusicList.size() + ") " + percent + "%")
                            .setProgress(100, percent, false);
                    notificationManager.notify(id, builder.build());
                    prevProgress = percent;
                }

            }
        }
    };

    /**
     * Deletes the local file in the music directory if present, then removes the matching
     * MusicData row in a background transaction. A missing row is ignored. The upload, radio
     * content and video versions below follow the same steps with their own directory and model.
     */
    public void removeMusic(final Music music) {
        if (OfflineUtils.isLocal(context, "music", music.getId())) {
            File file = OfflineUtils.getLocalFile(context, "music", music.getId());
            file.delete();
        }

        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                MusicData musicData = realm.where(MusicData.class)
                        .equalTo("id", music.getId()).findFirst();
                if (musicData != null) {
                    musicData.deleteFromRealm();
                }
            }
        });

    }

    public void removeUpload(final Upload upload) {
        if (OfflineUtils.isLocal(context, "upload", upload.getId())) {
            File file = OfflineUtils.getLocalFile(context, "upload", upload.getId());
            file.delete();
        }

        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                UploadedData musicData = realm.where(UploadedData.class)
                        .equalTo("id", upload.getId()).findFirst();
                if (musicData != null) {
                    musicData.deleteFromRealm();
                }
            }
        });

    }

    public void removeRadioContent(final RadioContent radioContent) {
        if (OfflineUtils.isLocal(context, "radio_content", radioContent.getId())) {
            File file = OfflineUtils.getLocalFile(context, "radio_content", radioContent.getId());
            file.delete();
        }

        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                RadioContentData musicData = realm.where(RadioContentData.class)
                        .equalTo("id", radioContent.getId()).findFirst();
                if (musicData != null) {
                    musicData.deleteFromRealm();
                }
            }
        });

    }

    public void removeVideo(final Video video) {
        if (OfflineUtils.isLocal(context, "video", video.getId())) {
            File file = OfflineUtils.getLocalFile(context, "video", video.getId());
            file.delete();
        }

        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                VideoData musicData = realm.where(VideoData.class)
                        .equalTo("id", video.getId()).findFirst();
                if (musicData != null) {
                    musicData.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Creation is skipped when the channel already exists, so changes to these settings don't
     * reach installs that already have the channel.
     */
    private void createChannel() {
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            CharSequence name = "Svara";
            final NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setDescription("Svara Downloader");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private boolean isAndroidOOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
