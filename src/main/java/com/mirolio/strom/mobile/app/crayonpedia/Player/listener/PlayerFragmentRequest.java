package com.mirolio.strom.mobile.app.crayonpedia.Player.listener;

import android.support.v4.media.session.MediaControllerCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;

import java.util.List;

/**
 * What the player screens ask of the host activity: the media controller, the playing item and the
 * queue, and registration for player events.
 */
public interface PlayerFragmentRequest {

    /**
     * A listener added here gets every event until removed.
     */
    void addSvaraPlayerListener(SvaraPlayerListener listener);

    void removeSvaraPlayerListener(SvaraPlayerListener listener);

    /**
     * The host activity, whose fragment manager holds the queue, the room and the timer dialog.
     */
    BaseActivity requestBaseActivity();

    /**
     * Null until the activity is connected to the player service.
     */
    MediaControllerCompat getController();

    /**
     * Null when nothing is loaded; the presenters check before use.
     */
    PlayableModel getPlaying();

    String getPlayingId();

    /**
     * The ModelContract code of the playing item (4 radio ...); 0 when nothing is loaded.
     */
    int getPlayingType();

    /**
     * The items after the playing one.
     */
    List<PlayableModel> getQueue();

    /**
     * Plays the queued item with this id; the items before it leave the queue.
     */
    void requestPlay(String id);

    /**
     * Sends the current metadata, playback state and queue to the listeners again.
     */
    void requestPlayerState();
}
