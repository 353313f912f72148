/*
 * Holds the views of a three-line library row (title, two subtitles, cover and offline marker) for
 * a RecyclerView. It binds nothing itself, so whoever creates it fills these public fields.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class ListThreeLines extends RecyclerView.ViewHolder {
    public TextView mTitle, mTvSubtitle1, mTvSubtitle2;
    public ImageView mImg;
    public ImageView imgOffline;


    public ListThreeLines(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_library, parent, false));
    }

    /**
     * This constructor is public so a caller can wrap a view it inflated itself, as long as that
     * layout has the same ids.
     */
    public ListThreeLines(View v) {
        super(v);
        mTitle = v.findViewById(R.id.tv_title);
        mTvSubtitle1 = v.findViewById(R.id.tv_artist);
        mTvSubtitle2 = v.findViewById(R.id.tv_album);
        mImg = v.findViewById(R.id.img_cover_art);
        imgOffline = v.findViewById(R.id.offline);

    }
}
