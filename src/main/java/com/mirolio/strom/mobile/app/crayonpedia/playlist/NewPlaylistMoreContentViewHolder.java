/*
 * Holds the views of one selectable content row, looked up once by id so that binding does not
 * search the view tree again. The ViewGroup constructor inflates the row layout with the parent's
 * context and attachToRoot false, leaving attachment to the RecyclerView, then passes the view to
 * the View constructor.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class NewPlaylistMoreContentViewHolder extends RecyclerView.ViewHolder {
    public View mLayout;

    public ImageView mImageCoverArt;
    public ImageView mImageAddSong;
    public ImageView mImageSongAdded;
    public TextView mTvTitle;
    public TextView mTvSubtitleUpper;
    public TextView mTvSubtitleBottom;
    public ImageView imgOffline;
    public ImageView icnSubtitleUpper;
    public ImageView icnSubtitleBottom;
    public View viewSubBot;

    public NewPlaylistMoreContentViewHolder(View itemView) {
        super(itemView);
        // The whole row is kept as the tap target that toggles selection.
        mLayout = itemView;
        mImageCoverArt = (ImageView) itemView.findViewById(R.id.img_cover_art);
        mImageAddSong = (ImageView) itemView.findViewById(R.id.img_add_song);
        mImageSongAdded = (ImageView) itemView.findViewById(R.id.img_added);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvSubtitleUpper = (TextView) itemView.findViewById(R.id.tv_artist);
        mTvSubtitleBottom = (TextView) itemView.findViewById(R.id.tv_album);
        imgOffline = itemView.findViewById(R.id.offline);
        icnSubtitleUpper = (ImageView) itemView.findViewById(R.id.icn_artist);
        icnSubtitleBottom = (ImageView) itemView.findViewById(R.id.icn_album);
        // viewSubBot is the view the adapters show or hide to toggle the lower subtitle line.
        viewSubBot = itemView.findViewById(R.id.p_album);
    }

    public NewPlaylistMoreContentViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_playlist_more_content, parent, false));
    }
}
