/*
 * Holds the title, time, cover art and outer layout views of one show row in a RecyclerView,
 * always inflated from row_shows_chat. The title gets its FontHelper.Bold styling when the holder
 * is built, not when data is bound.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class RowShowChatViewHolder extends RecyclerView.ViewHolder {

    public View mLayout;
    public TextView mTitle, mTime;
    public ImageView mCoverArt;

    public RowShowChatViewHolder(View itemView) {
        super(itemView);

        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        // This runs once per holder, and recycled holders keep the result, so bind code does not
        // need to repeat it.
        FontHelper.Bold(itemView.getContext(), mTitle);
        mCoverArt = (ImageView) itemView.findViewById(R.id.img_cover_art);
        mLayout = itemView.findViewById(R.id.layout);
    }

    public RowShowChatViewHolder(ViewGroup viewGroup) {
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_shows_chat, viewGroup, false));
    }
}
