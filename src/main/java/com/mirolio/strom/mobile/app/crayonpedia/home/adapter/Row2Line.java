/*
 * Holds the views of a two-line row and fills them from a ModelWithAction. The constructor looks
 * up the title, subtitle, cover image, offline icon and more button once and sets the title in
 * bold. bindView then sets the text and image and wires both click actions. loading() builds the
 * same holder on the loading_item layout, and bindView returns early for loading items.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.interfaces.ItemSelected;

public class Row2Line extends RecyclerView.ViewHolder {
    public TextView mTitle;
    public TextView mSubtitleUpper;
    public ImageView mImg;
    public ImageView imgOffline;
    public View btnMore;

    /**
     * findViewById returns null for any id the inflated layout lacks, so a holder made by
     * loading() may hold null views here.
     */
    public Row2Line(View mLayout) {
        super(mLayout);
        this.mTitle = mLayout.findViewById(R.id.tv_title);
        FontHelper.Bold(mLayout.getContext(), mTitle);

        this.mSubtitleUpper = mLayout.findViewById(R.id.tv_artist);

        this.mImg = mLayout.findViewById(R.id.img_cover_art);
        this.imgOffline = mLayout.findViewById(R.id.offline);

        this.btnMore = mLayout.findViewById(R.id.btnMore);
    }

    public Row2Line(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_2_line, parent, false));
    }

    public static Row2Line loading(ViewGroup parent) {
        return new Row2Line(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false));
    }


    public void bindView(ModelWithAction item, int position, BaseActivity baseActivity, ItemSelected itemSelected) {
        // Loading items return before any view is touched, so the null views a loading_item layout
        // may give are never used.
        if (item.isLoadingItem())
            return;

        // A blurred background is loaded first. PlaceholderUtil then loads the item's placeholder
        // and 300-size image into the same view.
        Glide.with(mImg).load(R.drawable.bg_blur).into(mImg);

        PlaceholderUtil.into(mImg.getContext(), item.getImages().getPlaceholder(),
                item.getImages().getImage300(), mImg);
        // The item needs at least two lines: index 0 fills the title and index 1 fills the
        // subtitle.
        mTitle.setText(item.getLines().get(0));


        mSubtitleUpper.setText(item.getLines().get(1));


        // The more button runs the item's long-click action, not its normal click.
        btnMore.setOnClickListener(v -> item.onLongClick(baseActivity) );

        // The position is fixed at bind time. Each new bind replaces both listeners, so a recycled
        // row never keeps an older item's action.
        itemView.setOnClickListener(v -> itemSelected.onSelect(item, position));
    }
}
