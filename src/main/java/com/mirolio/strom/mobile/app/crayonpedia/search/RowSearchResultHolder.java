/*
 * Holds the views of one search result row so an adapter can fill them without looking them up
 * again on each bind. The ViewGroup constructor inflates the row layout and passes it to the View
 * constructor, which finds every child view once. The fields are public and are written directly
 * by the adapter that binds the row. The section title font is set to bold here, at creation.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class RowSearchResultHolder extends RecyclerView.ViewHolder {

    public View               mLayoutSectionTitle, mLayout, viewDoneRemove, viewSubBot;
    public TextView           mTvSectionTitle, mTvTitle, mTvSubtitle1, mTvSubtitle2;
    public ImageView          mCoverImage, mBtnMore, btnSeeAll, btnDone, btnAdd, imgOffline, icnSubtitleUpper, icnSubtitleBottom;
    public int mCategory;

    public RowSearchResultHolder(final View itemView) {
        super(itemView);
        mLayoutSectionTitle = itemView.findViewById(R.id.layout_title);
        mTvSectionTitle = itemView.findViewById(R.id.tv_section_title);
        // Applied once per holder, so every recycled row keeps the bold title without doing it
        // again in bind.
        FontHelper.Bold(itemView.getContext(), mTvSectionTitle);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvSubtitle1 = itemView.findViewById(R.id.tv_subtitle_1);
        mTvSubtitle2 = itemView.findViewById(R.id.tv_subtitle_2);
        mCoverImage = itemView.findViewById(R.id.img_cover_art);
        mBtnMore = itemView.findViewById(R.id.btn_more);
        mLayout = itemView.findViewById(R.id.layout_content);
        viewDoneRemove= itemView.findViewById(R.id.view_add_remove);
        btnSeeAll = (ImageView) itemView.findViewById(R.id.title_more);
        btnDone= (ImageView) itemView.findViewById(R.id.img_added);
        btnAdd= (ImageView) itemView.findViewById(R.id.img_add_song);
        imgOffline= (ImageView) itemView.findViewById(R.id.offline);
        icnSubtitleUpper= (ImageView) itemView.findViewById(R.id.icn_artist);
        icnSubtitleBottom= (ImageView) itemView.findViewById(R.id.icn_album);
        viewSubBot= itemView.findViewById(R.id.p_album);

    }

    public RowSearchResultHolder(ViewGroup parent) {
        // Inflating with attachToRoot false takes layout params from the parent but leaves
        // attaching the row to RecyclerView, which requires a detached item view.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_result_title, parent, false));
    }
}
