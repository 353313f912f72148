/*
 * Shows one curation tile as a background image under a tinted dim layer, with a title and a
 * selection checkmark. Both public bind overloads run their base-class bind first. They then call
 * the private bind, which picks the image, tint and title from either a TtxModel or a plain
 * ModelWithAction and shows or hides the overlay by position. The preference overload then sets
 * the checkmark from the model's selection state. onSelectCompleted can toggle the checkmark later
 * without a rebind.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;

public class GridRectangleViewHolder extends BaseCurationItemHolder {
    /**
     * Root view of the tile; every bind sets the click listener on it.
     */
    public View item;
    public ImageView viewBackground;
    public View viewDim;
    public TextView txtTitle;
    /**
     * Checkmark; every private bind hides it, and only the preference bind or onSelectCompleted
     * shows it again.
     */
    public ImageView imgSelected;

    /**
     * Spinner that every bind hides; nothing in this holder makes it visible.
     */
    public ProgressBar loading;

    /**
     * Inflates the default tile layout, card_inline_bg, without attaching it to the parent,
     * because RecyclerView attaches the item view itself.
     */
    public GridRectangleViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_inline_bg, parent, false));
    }

    /**
     * Lets a caller supply another layout, which must contain the same view ids: findViewById
     * returns null for a missing id, and binding then fails with a NullPointerException.
     */
    public GridRectangleViewHolder(ViewGroup parent, int resLayout) {
        this(LayoutInflater.from(parent.getContext()).inflate(resLayout, parent, false));
    }

    public GridRectangleViewHolder(View itemView) {
        super(itemView, false);
        this.item = itemView;

        viewBackground = (ImageView) itemView.findViewById(R.id.view_background);

        viewDim = itemView.findViewById(R.id.view_dim);
        txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        imgSelected = (ImageView) itemView.findViewById(R.id.img_selected);

        loading = (ProgressBar) itemView.findViewById(R.id.loading);
    }

    /**
     * Called after a selection change so the checkmark follows it without a full rebind.
     */
    @Override
    public void onSelectCompleted(boolean isSelected) {
        if(isSelected) {
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            imgSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Overload for the home curation adapter; it sets no selection state, so the checkmark stays
     * hidden after binding.
     */
    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction modelWithAction, int positionElement, View.OnClickListener onClickListener, View.OnClickListener onClickMoreListener, CurationAdapter.CurationListener curationListener) {
        // The base bind runs first, and the private bind then overwrites the tile's views.
        super.onBindViewHolder(curationPagesMetadata, modelWithAction, positionElement, onClickListener, onClickMoreListener, curationListener);
        onBindViewHolder(curationPagesMetadata, modelWithAction, positionElement, onClickListener, onClickMoreListener);
        item.setOnClickListener(onClickListener);
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction modelWithAction, int positionElement, View.OnClickListener onClickListener, View.OnClickListener onClickMoreListener, CurationPreferenceAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPagesMetadata, modelWithAction, positionElement, onClickListener, onClickMoreListener, curationListener);
        onBindViewHolder(curationPagesMetadata, modelWithAction, positionElement, onClickListener, onClickMoreListener);
        // Must come after the private bind, which always hides the checkmark; with the order
        // swapped, every rebind would lose the selection state.
        if(modelWithAction.isSelected()) imgSelected.setVisibility(View.VISIBLE);
        else imgSelected.setVisibility(View.GONE);
        item.setOnClickListener(onClickListener);
    }

    private void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction modelWithAction, int position, View.OnClickListener onClickListener, View.OnClickListener onClickMoreListener) {
        // A TtxModel takes its title from getT().getName() and its tint from its own color. Any
        // other model always gets black and the first entry of getLines().
        if(modelWithAction instanceof TtxModel) {

            TtxModel ttxModel = (TtxModel) modelWithAction;

            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);

            // The 640 cover is used only when it is non-null, non-empty and at least 5 characters
            // long; for example, "abcd" has length 4 and falls back to getImage300().
            if (ttxModel.getImages().getCoverImages().getCoverImage640() != null && !ttxModel.getImages().getCoverImages().getCoverImage640().isEmpty() && ttxModel.getImages().getCoverImages().getCoverImage640().length() >= 5) {
                Glide.with(viewBackground).load(ttxModel.getImages().getCoverImages().getCoverImage640()).into(viewBackground);
            } else {
                Glide.with(viewBackground).load(ttxModel.getImages().getImage300()).into(viewBackground);
            }
            // A color string longer than one character goes to Color.parseColor, which throws
            // IllegalArgumentException for a format it does not accept. An empty or one-character
            // string gives black. The tint is always drawn at 40% opacity.
            viewDim.setBackgroundColor(ttxModel.getColor().length() > 1 ? Color.parseColor(ttxModel.getColor()) : Color.BLACK);
            viewDim.setAlpha(0.4f);
            txtTitle.setText(ttxModel.getT().getName());
        } else {
            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);

            if (modelWithAction.getImages().getCoverImages().getCoverImage640() != null && !modelWithAction.getImages().getCoverImages().getCoverImage640().isEmpty() && modelWithAction.getImages().getCoverImages().getCoverImage640().length() >= 5) {
                Glide.with(viewBackground).load(modelWithAction.getImages().getCoverImages().getCoverImage640()).into(viewBackground);
            } else {
                Glide.with(viewBackground).load(modelWithAction.getImages().getImage300()).into(viewBackground);
            }

            viewDim.setBackgroundColor(Color.BLACK);
            viewDim.setAlpha(0.4f);
            // get(0) throws IndexOutOfBoundsException if the model has no lines.
            txtTitle.setText(modelWithAction.getLines().get(0));
        }

        // Only the second position shows the dimmed title overlay
        switch (position) {
            // Visibility is set for every position on each bind, because a recycled holder keeps
            // whatever state its previous item left. Position 0 and every position from 2 up show
            // the image alone.
            case 0:
                viewDim.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                break;
            case 1:
                viewDim.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.VISIBLE);
                break;
            default:
                viewDim.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                break;
        }

        if(modelWithAction instanceof TtxModel) {

            TtxModel ttxModel = (TtxModel) modelWithAction;

            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);

            if (modelWithAction.getImages().getCoverImages().getCoverImage640() != null && !modelWithAction.getImages().getCoverImages().getCoverImage640().isEmpty() && modelWithAction.getImages().getCoverImages().getCoverImage640().length() >= 5) {
                Glide.with(viewBackground).load(modelWithAction.getImages().getCoverImages().getCoverImage640()).into(viewBackground);
            } else {
                Glide.with(viewBackground).load(modelWithAction.getImages().getImage300()).into(viewBackground);
            }
            viewDim.setBackgroundColor(ttxModel.getColor().length() > 1 ? Color.parseColor(ttxModel.getColor()) : Color.BLACK);
            viewDim.setAlpha(0.4f);
            txtTitle.setText(ttxModel.getT().getName());
        } else {
            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);

            if (modelWithAction.getImages().getCoverImages().getCoverImage640() != null && !modelWithAction.getImages().getCoverImages().getCoverImage640().isEmpty() && modelWithAction.getImages().getCoverImages().getCoverImage640().length() >= 5) {
                Glide.with(viewBackground).load(modelWithAction.getImages().getCoverImages().getCoverImage640()).into(viewBackground);
            } else {
                Glide.with(viewBackground).load(modelWithAction.getImages().getImage300()).into(viewBackground);
            }

            viewDim.setBackgroundColor(Color.BLACK);
            viewDim.setAlpha(0.4f);
            txtTitle.setText(modelWithAction.getLines().get(0));
        }

        // Setting the listener on each bind replaces the one left by the previously bound item.
        item.setOnClickListener(onClickListener);

        switch (position) {
            case 0:
                viewDim.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                break;
            case 1:
                viewDim.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.VISIBLE);
                break;
            default:
                viewDim.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                break;
        }
    }
}
