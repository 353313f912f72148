/*
 * Holds the views of one playlist-content row: the row layout is inflated from the parent's
 * context without being attached, and its name, subtitle, cover image, remove button and reorder
 * button are looked up once so binding can set them directly.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class NewPlaylistContentViewHolder extends RecyclerView.ViewHolder  {

    public TextView         mTvName;
    public TextView         mTvSubtitle;
    public ImageView        mImgCover;
    public ImageView        mBtnRemove;
    public ImageView        mBtnReorder;

    public NewPlaylistContentViewHolder(View itemView) {
        super(itemView);

        mTvName         = itemView.findViewById(R.id.tv_name);
        mTvSubtitle     = itemView.findViewById(R.id.tv_subtitle);
        mImgCover       = itemView.findViewById(R.id.img_cover_art);
        mBtnRemove      = itemView.findViewById(R.id.btn_remove);
        mBtnReorder     = itemView.findViewById(R.id.btn_reorder);
    }

    public NewPlaylistContentViewHolder(ViewGroup parent) {
        // Passing false leaves attaching the row to the RecyclerView, while the parent still
        // supplies the layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_new_playlist_content
                , parent
                , false
        ));
    }
    
}
