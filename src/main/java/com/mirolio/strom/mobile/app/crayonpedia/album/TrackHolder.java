/*
 * Shows one album track as a row with a title and artist, and its option button opens the model's
 * long-click action.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

class TrackHolder extends BaseAlbumHolder {

    private TextView tvTitle, tvArtist;

    private View btnOption;

    /**
     * This constructor is private, so outside code builds a holder through the ViewGroup
     * constructor, which inflates row_album_track.
     */
    private TrackHolder(View itemView, String type) {
        super(itemView, type);

        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvArtist = itemView.findViewById(R.id.tvArtist);
        btnOption = itemView.findViewById(R.id.btnOption);
    }

    @Override
    void onBindView(ModelWithAction m, int position, AlbumListener listener) {
        // The base binding runs first, and the fields set below are written on top of it.
        super.onBindView(m, position, listener);

        // The first two entries of getLines are the title and the artist; a list with fewer than
        // two entries throws IndexOutOfBoundsException.
        tvTitle.setText(m.getLines().get(0));
        tvArtist.setText(m.getLines().get(1));

        // The listener is captured at bind time, so a recycled row always acts on the model it was
        // last bound to.
        btnOption.setOnClickListener(view -> {
            m.onLongClick(listener.getBaseActivity());
        });
    }

    /**
     * Inflates row_album_track without attaching it and passes type through to BaseAlbumHolder.
     */
    TrackHolder(ViewGroup parent, String type) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_track, parent, false), type);
    }

}
