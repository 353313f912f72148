/*
 * Tile holder shared by PreferenceTtxAdapter, which sets its public views directly, and by
 * curation adapters, which bind it through the BaseCurationItemHolder overrides. Both overrides
 * call super first, then a shared private bind that loads the background, sets the dim tint and
 * fills the title, and then install the item click listener. backgroundTarget keeps the last Glide
 * request so it can be cleared before the next one starts on a recycled holder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;

public class PreferenceTtxHolder extends BaseCurationItemHolder {
    public View viewDim;
    public TextView txtTitle;
    public ImageView imgSelected;
    public View viewBackground;
    public View item;
    public ProgressBar loading;
    /**
     * This is the pending or finished background request from the last bind; it is null until the
     * first curation bind.
     */
    private SimpleTarget<Drawable> backgroundTarget;

    @Override
    public void onSelectCompleted(boolean isAdded) {
        if (isAdded) {
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            imgSelected.setVisibility(View.GONE);
        }
    }

    /**
     * The constructor is private, so callers go through the public constructors that inflate a
     * layout.
     */
    private PreferenceTtxHolder(View item) {
        super(item, false);
        this.item = item;
        viewBackground=item.findViewById(R.id.view_background);
        viewDim = item.findViewById(R.id.view_dim);
        txtTitle = item.findViewById(R.id.txt_title);
        imgSelected = item.findViewById(R.id.img_selected);
        loading = item.findViewById(R.id.loading);
    }

    /**
     * This private overload, which has no listener argument, holds the drawing shared by both
     * public onBindViewHolder overrides.
     */
    private void onBindViewHolder(final CurationPagesMetadata containerItem, ModelWithAction caughtItem, int position, View.OnClickListener clickListener, View.OnClickListener collectionClickListener) {
        if(caughtItem instanceof TtxModel){

            final TtxModel ttxModel = (TtxModel) caughtItem;
            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);

            // The previous request is cleared so that a late image for the item this holder showed
            // before cannot overwrite the new background. The background stays empty until the new
            // image arrives.
            if (backgroundTarget != null) {
                Glide.with(item.getContext()).clear(backgroundTarget);
                viewBackground.setBackground(null);
            }
            backgroundTarget = Glide.with(item.getContext()).load(ttxModel.getImages().getImage300()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    viewBackground.setBackground(resource);
                }
            });

            // The model colour is used only when it is longer than one character, so "" or "#"
            // gives black. Longer strings must still be parseable by Color.parseColor.
            viewDim.setBackgroundColor((ttxModel.getColor().length() > 1)?Color.parseColor(ttxModel.getColor()):Color.BLACK);
             viewDim.setAlpha(0.4f);

            // TtxModel tiles take their title from the term name.
            txtTitle.setText(ttxModel.getT().getName());
        }else {
            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);

            if (backgroundTarget != null) {
                Glide.with(item.getContext()).clear(backgroundTarget);
                viewBackground.setBackground(null);
            }
            backgroundTarget = Glide.with(item.getContext()).load(caughtItem.getImages().getImage300()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    viewBackground.setBackground(resource);
                }
            });

            // Non-Ttx items always get a black tint, whatever their own colour.
            viewDim.setBackgroundColor(Color.BLACK);
             viewDim.setAlpha(0.4f);

            // Other items take their title from the first entry of getLines, so that list must not
            // be empty.
            txtTitle.setText(caughtItem.getLines().get(0));
        }


    }

    @Override
    public void onBindViewHolder(final CurationPagesMetadata containerItem, ModelWithAction caughtItem, int position, View.OnClickListener clickListener, View.OnClickListener collectionClickListener, CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(containerItem, caughtItem, position, clickListener, collectionClickListener, curationListener);
        onBindViewHolder(containerItem, caughtItem, position, clickListener, collectionClickListener);
        // This replaces any click listener installed earlier on the item view, including one set
        // by the super bind.
        item.setOnClickListener(clickListener);
    }

    @Override
    public void onBindViewHolder(final CurationPagesMetadata containerItem, ModelWithAction caughtItem, int position, View.OnClickListener clickListener, View.OnClickListener collectionClickListener, CurationPreferenceAdapter.CurationListener curationListener) {
        super.onBindViewHolder(containerItem, caughtItem, position, clickListener, collectionClickListener, curationListener);
        onBindViewHolder(containerItem, caughtItem, position, clickListener, collectionClickListener);
        // The curation preference path also sets the tick from the item's selected flag, after the
        // shared bind has hidden it.
        if (caughtItem.isSelected()) {
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            imgSelected.setVisibility(View.GONE);
        }

        item.setOnClickListener(clickListener);
    }

    public PreferenceTtxHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_inline_bg, parent, false));
    }
    /**
     * This takes another layout in place of card_inline_bg; it must define the same view ids that
     * the constructor looks up.
     */
    public PreferenceTtxHolder(@NonNull ViewGroup parent,int layotResId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layotResId, parent, false));
    }

}
