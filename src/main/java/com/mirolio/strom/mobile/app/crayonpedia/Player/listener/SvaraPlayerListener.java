package com.mirolio.strom.mobile.app.crayonpedia.Player.listener;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;

import java.util.List;

/**
 * Player events the host activity hands to every registered screen, in the order the media session
 * reports them.
 */
public interface SvaraPlayerListener {

    /**
     * The shown presenters ignore a null metadata.
     */
    void onMetadataChange(MediaMetadataCompat metadata);

    /**
     * Its extras carry the NEXT_LOCK, PREV_LOCK and SLEEP_TIMER_ON flags that the presenters read.
     */
    void onPlaybackStateChange(PlaybackStateCompat state);

    /**
     * The items still to come after the playing one.
     */
    void onQueueChange(List<PlayableModel> queue);

    /**
     * The cover URL of the playing item; "" when it has none.
     */
    void onCoverChange(String url);

    /**
     * PlayerContent ignores a null title.
     */
    void onTitleChange(String title);

    /**
     * Length of the playing item in milliseconds; 0 for a live stream.
     */
    void onDurationChange(long duration);

    /**
     * Playback position in milliseconds, about once a second while playing.
     */
    void onProgress(long progress);

    /**
     * Something else is about to play: a screen showing a video lets it go.
     */
    void releaseVideo();
}
