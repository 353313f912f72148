package com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.Video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one video that plays (a radio's live video or a video content). It lives apart from the
 * screen that shows it, so a new VideoFragment can take over a video that is already playing.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Implemented by the screen that shows the video.
     */
    public interface VideoPlayerListener {
        void minimize();

        void onVideoPrepared();

        void onVideoEnded();
    }

    private static VideoPlayer instance;

    public VideoPlayerListener videoPlayerListener;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final String url;
    private boolean prepared;
    private boolean ended;

    /**
     * With a URL other than the playing one a new video starts (the old one is released); with a
     * null or empty URL the playing video is returned, or null when there is none.
     */
    public static VideoPlayer getInstance(Context context, String url) {
        // The same URL returns the playing video without restarting it. getInstance(null, null)
        // reads the current video without making one.
        if (url == null || url.isEmpty() || (instance != null && url.equals(instance.url))) {
            return instance;
        }
        // The old player is released first, so only one MediaPlayer is ever held.
        release();
        instance = new VideoPlayer(context, url);
        return instance;
    }

    public static boolean isVideoAvailable() {
        return instance != null;
    }

    public static void release() {
        if (instance == null) return;
        // Cleared before release, so the screen is no longer called through this instance.
        instance.videoPlayerListener = null;
        instance.mediaPlayer.release();
        instance = null;
    }

    private VideoPlayer(Context context, String url) {
        this.url = url;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // A source that cannot be set ends the video like a playback error. No listener is set
            // yet, so screens find out through isEnded().
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * The video reached its end or failed.
     */
    public boolean isEnded() {
        return ended;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Playback starts by itself; a screen attaching later reads isPrepared().
        mp.start();
        if (videoPlayerListener != null) videoPlayerListener.onVideoPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ended = true;
        if (videoPlayerListener != null) videoPlayerListener.onVideoEnded();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ended = true;
        if (videoPlayerListener != null) videoPlayerListener.onVideoEnded();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
