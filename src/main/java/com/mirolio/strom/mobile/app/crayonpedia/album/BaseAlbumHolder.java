/*
 * Base for album-screen row holders: binding tags the model with this album as its source and
 * makes a tap play the listener's full item list, starting at the bound position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;

import java.util.ArrayList;
import java.util.List;

abstract class BaseAlbumHolder extends RecyclerView.ViewHolder {
    private String albumId;

    BaseAlbumHolder(View view, String albumId) {
        super(view);
        this.albumId = albumId;
    }

    void onBindView(ModelWithAction model, int pos, AlbumListener albumListener) {
        model.setSourceContentId(albumId);
        model.setSourceContentType(Album.class.getSimpleName());
        itemView.setOnClickListener(view -> {
            // The list is read twice per tap: once here to check for emptiness, then again for the
            // loop.
            if (albumListener.gelAllData().isEmpty()) return;
            List<PlayableModel> playable = new ArrayList<>();
            for (ModelWithAction m : albumListener.gelAllData()) {
                // A single non-playable item cancels the whole tap, so nothing plays.
                if (!(m instanceof PlayableModel)) return;
                m.setSourceContentId(albumId);
                m.setSourceContentType(Album.class.getSimpleName());
                playable.add((PlayableModel) m);
            }

            if (playable.isEmpty()) return;

            // pos is the position captured at bind time, used as the start index in the queue.
            albumListener.getBaseActivity().Play(playable, pos);
        });
    }
}
