/*
 * Plays audio for the activity as a media browser service. Session commands move the shared queue
 * (next, previous, skipTo); playCurrent then builds a fresh MediaPlayer that prepares
 * asynchronously and starts in onPrepared. Changes go out through publishState, which rebuilds the
 * playback state with the current position and the extras, and publishMetadata, which sets
 * metadata once per item. The position is saved to the queue manager on pause, stop, prepare,
 * completion and destroy, so a later start can resume. As the manager's listener it also reacts to
 * queue changes made elsewhere.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.Svara;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmCoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.OfflineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The player service: a media session whose transport controls play the items of
 * SvaraQueueManager through android.media.MediaPlayer. A downloaded item plays from its local file.
 * Next/previous locks and the sleep timer travel as extras of the playback state.
 */
public class SvaraMediaPlayer extends MediaBrowserServiceCompat implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SvaraQueueManager.QueueListener {

    /**
     * These two extras are true when the queue has no next or no previous item.
     */
    public static final String NEXT_LOCK = "svara.next.lock";
    public static final String PREV_LOCK = "svara.prev.lock";
    public static final String SLEEP_TIMER_ON = "svara.sleep.timer.on";
    /**
     * Custom action that starts the sleep timer, with the long extra "time" in milliseconds; 0
     * turns it off.
     */
    public static final String ACTION_SLEEP_TIMER = "svara.sleep.timer";
    /**
     * Metadata key holding the content type of the playing item ("svara.ads" for an ad).
     */
    public static final String METADATA_PLAYING_TYPE = "svara.playing.type";

    /**
     * The same set of actions is advertised for every state.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;

    private MediaSessionCompat session;
    private SvaraQueueManager queueManager;
    private SleepTimer sleepTimer;
    private MediaPlayer player;
    /**
     * True only between onPrepared and releasePlayer; seeking, resuming and reading the player's
     * position need it.
     */
    private boolean prepared;
    /**
     * Compared by identity, so publishMetadata skips the same model object.
     */
    private PlayableModel shownModel;
    private MediaMetadataCompat shownMetadata;
    private int state = PlaybackStateCompat.STATE_NONE;
    /**
     * Position in ms, used whenever there is no prepared player.
     */
    private long position;
    private String errorMessage;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "SvaraMediaPlayer");
        session.setCallback(sessionCallback);
        setSessionToken(session.getSessionToken());
        // When the timer fires, playback pauses and the state is published again, which refreshes
        // the timer extra.
        sleepTimer = new SleepTimer(this, () -> {
            sessionCallback.onPause();
            publishState(state);
        });
        queueManager = SvaraQueueManager.getInstance();
        queueManager.setListener(this);
        // A list restored before the service started is shown at once, paused where it stopped.
        if (queueManager.getCurrent() != null) {
            // Shows the restored item without playing it.
            onQueueChanged(true);
        } else {
            publishState(PlaybackStateCompat.STATE_NONE);
        }
    }

    @Override
    public void onDestroy() {
        // The position is saved before releasePlayer clears the player.
        queueManager.save(currentPosition());
        queueManager.setListener(null);
        sleepTimer.cancel();
        releasePlayer();
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root; no package check is made.
        return new BrowserRoot(getPackageName(), null);
    }

    /**
     * The only browsable node is the queue.
     */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (PlayableModel model : queueManager.getQueue()) {
            items.add(new MediaBrowserCompat.MediaItem(toMetadata(model).getDescription(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        result.sendResult(items);
    }

    private final MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Prepared: resume. No player: build one from the queue. A player still preparing:
            // nothing, since onPrepared starts it.
            if (player != null && prepared) {
                player.start();
                publishState(PlaybackStateCompat.STATE_PLAYING);
            } else if (player == null) {
                playCurrent();
            }
        }

        @Override
        public void onPause() {
            // Pauses only while playing. A player still preparing cannot pause, so the pause turns
            // into a full stop.
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
                publishState(PlaybackStateCompat.STATE_PAUSED);
                queueManager.save(currentPosition());
            } else if (player != null && !prepared) {
                onStop();
            }
        }

        @Override
        public void onStop() {
            // Saves before the release, then stopSelf ends the started state that playCurrent
            // began.
            queueManager.save(currentPosition());
            releasePlayer();
            sleepTimer.cancel();
            publishState(PlaybackStateCompat.STATE_STOPPED);
            stopSelf();
        }

        @Override
        public void onSkipToNext() {
            // When next returns false, nothing changes.
            if (queueManager.next()) playCurrent();
        }

        @Override
        public void onSkipToPrevious() {
            if (queueManager.previous()) playCurrent();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            if (queueManager.skipTo(mediaId)) playCurrent();
        }

        @Override
        public void onSeekTo(long pos) {
            if (player != null && prepared) {
                // The position is cast to int. Republishing the current state puts the new
                // position into it.
                player.seekTo((int) pos);
                publishState(state);
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (ACTION_SLEEP_TIMER.equals(action)) {
                // Missing extras count as 0.
                sleepTimer.start(extras == null ? 0 : extras.getLong("time", 0));
                publishState(state);
            }
        }
    };

    /**
     * Starts the item at the queue index from the beginning, or from the restored position.
     */
    private void playCurrent() {
        // The release keeps the old item's position in the position field, which the resume value
        // then overwrites.
        releasePlayer();
        PlayableModel model = queueManager.getCurrent();
        if (model == null) return;
        MediaMetadataCompat metadata = publishMetadata(model);
        long resume = queueManager.takeResumePosition();
        // onPrepared seeks to this value when it is above 0.
        position = resume;
        session.setActive(true);
        // Started as well as bound, so playback goes on after the activity unbinds.
        startService(new Intent(this, SvaraMediaPlayer.class));
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // Stays buffering until onPrepared, onError or a failure below.
        publishState(PlaybackStateCompat.STATE_BUFFERING);
        try {
            player.setDataSource(this, getMediaUri(model, metadata));
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            fail(e.getMessage());
        }
    }

    private Uri getMediaUri(PlayableModel model, MediaMetadataCompat metadata) {
        String dir = OfflineUtils.getDirName(model.getContentTypeInt());
        // A downloaded copy of the item takes precedence over its online URL.
        if (OfflineUtils.isLocal(this, dir, model.getId())) {
            return Uri.fromFile(OfflineUtils.getLocalFile(this, dir, model.getId()));
        }
        String url = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
        return Uri.parse(url == null ? "" : url);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (position > 0) mp.seekTo((int) position);
        mp.start();
        publishState(PlaybackStateCompat.STATE_PLAYING);
        // Saves the position playback started from.
        queueManager.save(position);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves on to the next item. At the end of the queue the state becomes stopped at 0 and 0
        // is saved.
        if (queueManager.next()) {
            playCurrent();
        } else {
            releasePlayer();
            position = 0;
            publishState(PlaybackStateCompat.STATE_STOPPED);
            queueManager.save(0);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail("Media player error " + what + "/" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards.
        return true;
    }

    private void fail(String message) {
        releasePlayer();
        errorMessage = message;
        publishState(PlaybackStateCompat.STATE_ERROR);
    }

    /**
     * The queue was changed from outside: a new playing item stops the old one and shows its
     * metadata, paused at the restored position; otherwise only the queue and the locks change.
     */
    @Override
    public void onQueueChanged(boolean currentChanged) {
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        for (PlayableModel model : queueManager.getQueue()) {
            // Each queue id is the item's index in the list.
            items.add(new MediaSessionCompat.QueueItem(toMetadata(model).getDescription(), items.size()));
        }
        session.setQueue(items);
        // The playing item is unchanged: the player keeps going and only the lock extras are
        // refreshed.
        if (!currentChanged) {
            publishState(state);
            return;
        }
        releasePlayer();
        PlayableModel current = queueManager.getCurrent();
        if (current == null) {
            publishState(PlaybackStateCompat.STATE_NONE);
            return;
        }
        publishMetadata(current);
        position = queueManager.getResumePosition();
        // Example: a resume value of 45000 shows paused at 45000 ms; a value of 0 shows stopped.
        publishState(position > 0 ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_STOPPED);
    }

    private void releasePlayer() {
        if (player == null) return;
        // The position is captured while the player still exists.
        position = currentPosition();
        player.release();
        player = null;
        prepared = false;
    }

    private long currentPosition() {
        // Asks the player only while it is prepared.
        return player != null && prepared ? player.getCurrentPosition() : position;
    }

    private void publishState(int newState) {
        state = newState;
        Bundle extras = new Bundle();
        extras.putBoolean(NEXT_LOCK, !queueManager.hasNext());
        extras.putBoolean(PREV_LOCK, !queueManager.hasPrevious());
        extras.putBoolean(SLEEP_TIMER_ON, sleepTimer.isRunning());
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(newState, currentPosition(), newState == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f)
                .setExtras(extras);
        if (newState == PlaybackStateCompat.STATE_ERROR) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, errorMessage);
        }
        session.setPlaybackState(builder.build());
    }

    private MediaMetadataCompat toMetadata(PlayableModel model) {
        return new MediaMetadataCompat.Builder(MediaMetadataCompat.fromMediaMetadata(model.getMediaBuilder().build()))
                .putString(METADATA_PLAYING_TYPE, model.getContentTypeString())
                .build();
    }

    /**
     * Sets the item's metadata, then again with the cover picture: the offline copy at once,
     * otherwise once it is downloaded (if the item is still the playing one).
     */
    private MediaMetadataCompat publishMetadata(PlayableModel model) {
        // The same item again returns the cached metadata without fetching the cover again.
        if (model == shownModel) return shownMetadata;
        shownModel = model;
        MediaMetadataCompat metadata = toMetadata(model);
        shownMetadata = metadata;
        Bitmap offlineCover = RealmCoverImage.getImage(model.getAlbumId());
        if (offlineCover != null) {
            metadata = new MediaMetadataCompat.Builder(metadata)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, offlineCover).build();
            shownMetadata = metadata;
            session.setMetadata(metadata);
            return metadata;
        }
        session.setMetadata(metadata);
        String coverUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
        if (coverUrl != null && !coverUrl.isEmpty()) {
            final MediaMetadataCompat withoutCover = metadata;
            new SvaraQueueManager.GetCoverAsync(resultCover -> {
                // A cover that arrives after the item has changed is dropped.
                if (shownModel != model) return;
                shownMetadata = new MediaMetadataCompat.Builder(withoutCover)
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resultCover.image).build();
                session.setMetadata(shownMetadata);
            }).execute(coverUrl);
        }
        return metadata;
    }
}
