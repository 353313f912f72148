package com.mirolio.strom.mobile.app.crayonpedia.interfaces;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;

/**
 * Target fragment of the playlist editor, told when a playlist was created or changed.
 */
public interface TargetFragmentCreatePlaylist {
    /**
     * onPlaylistCreated is for a new playlist, onPlaylistUpdate for an edited one.
     */
    void onPlaylistCreated(Playlist playlist);

    void onPlaylistUpdate(Playlist playlist);
}
