/*
 * Binds album-screen items to holders, using one holder kind for the whole adapter, fixed by the
 * type given to the constructor; each holder gets the album id when created and, on bind, the item
 * at its position plus the shared listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

public class AlbumAdapter extends ListAdapter<ModelWithAction, BaseAlbumHolder> {
    public static final int TYPE_TRACK = 0;
    public static final int TYPE_ALBUM = 1;
    private AlbumListener albumListener;
    private int type;
    private String albumId;

    public AlbumAdapter(int type, String albumId, AlbumListener albumListener) {
        this.type = type;
        this.albumId = albumId;
        this.albumListener = albumListener;
    }

    @Override
    public BaseAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView viewType is ignored: TYPE_ALBUM gives AlbumHolder, while TYPE_TRACK and
        // any unknown value give TrackHolder.
        switch (type) {
            case TYPE_TRACK:
            default:
                return new TrackHolder(parent, albumId);
            case TYPE_ALBUM:
                return new AlbumHolder(parent, albumId);
        }
    }

    @Override
    public void onBindViewHolder(BaseAlbumHolder holder, int position) {
        holder.onBindView(get(position), position, albumListener);
    }
}
