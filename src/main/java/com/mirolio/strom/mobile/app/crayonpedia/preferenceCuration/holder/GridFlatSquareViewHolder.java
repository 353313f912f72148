/*
 * Grid cell for one curation item with a cover, two text lines, a play button and a selection
 * overlay. Each public bind overload calls BaseCurationItemHolder's bind, then the private bind
 * that fills text, image and play button by content category. The home overload adds a long press.
 * The preference overload applies model.isSelected() through onSelectCompleted.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;

public class GridFlatSquareViewHolder extends BaseCurationItemHolder {


    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public ImageView btnPlay;
    private ImageView imgSelected;
    private View viewForeground;
    /**
     * Only reached from the ViewGroup constructor. The upper text is set in bold once here.
     */
    private GridFlatSquareViewHolder(View itemView) {
        super(itemView,false);
        mUpperText = itemView.findViewById(R.id.tv_upper);
        FontHelper.Bold(itemView.getContext(),mUpperText);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mImage = itemView.findViewById(R.id.img_cover_art);
        btnPlay = itemView.findViewById(R.id.btn_play);
        imgSelected = itemView.findViewById(R.id.img_selected);
        viewForeground = itemView.findViewById(R.id.view_foreground);
    }

    /**
     * Toggles the dim foreground and the selected mark as a pair. The preference bind also calls
     * it to restore state on recycled cells.
     */
    @Override
    public void onSelectCompleted(boolean selected) {
        if (selected) {
            viewForeground.setVisibility(View.VISIBLE);
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            viewForeground.setVisibility(View.GONE);
            imgSelected.setVisibility(View.GONE);
        }
    }


    /**
     * The shared bind. It mutates the model's source fields and sets every view's content and
     * visibility.
     */
    private void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction model, int position, View.OnClickListener onClickListener, View.OnClickListener onPlayClickListener) {


        // The play button is hidden when the project flag is off or when the content category is
        // 5, 2, 12, 1, 8 or 6. Any other category, such as 3, shows it with the play listener.
        int category = ModelContract.getCategoryInt(model.getContentTypeString());
        if (!CustomProject.isShowButtonPlay) {
            btnPlay.setVisibility(View.GONE);
        } else if (category == 5 || category == 2 || category == 12
                || category == 1 || category == 8 || category == 6) {
            btnPlay.setVisibility(View.GONE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);
            btnPlay.setOnClickListener(onPlayClickListener);
        }

        // Marks the model as coming from this curation page, for whoever handles its clicks.
        model.setSourceContentId(curationPagesMetadata.getCurationPageId());
        model.setSourceContentType("CurationPageContent");

        // Line limits for each text come from the section metadata.
        mUpperText.setMaxLines(curationPagesMetadata.getmDynamicField1Row());
        mLowerText.setMaxLines(curationPagesMetadata.getmDynamicField2Row());


        // The section metadata chooses which dynamic field of the model fills each text line.
        mUpperText.setText(model.getDynamicField1(curationPagesMetadata.getmDynamicField1()));
        mLowerText.setText(model.getDynamicField2(curationPagesMetadata.getmDynamicField2()));

        //load placeholder
        Glide.with(mImage)
                .load(R.drawable.bg_blur)
                .into(mImage);

        // Shows the blur drawable first, then loads the large cover through PlaceholderUtil, using
        // the model's own placeholder.
        String coverImage = model.getCoverImageLarge();
        PlaceholderUtil.into(mImage.getContext(), model.getPlaceholder(), coverImage, mImage);


        // Position 0 hides both texts but, unlike the circle cell, leaves the play button as set
        // above. Position 1 shows only the upper text. Position 2 and above, for example 7, show
        // both.
        switch (position) {
            case 0:
                mUpperText.setVisibility(View.GONE);
                mLowerText.setVisibility(View.GONE);
                break;
            case 1:
                mUpperText.setVisibility(View.VISIBLE);
                mLowerText.setVisibility(View.GONE);
                break;
            case 2:
                mUpperText.setVisibility(View.VISIBLE);
                mLowerText.setVisibility(View.VISIBLE);
                break;
            default:
                mUpperText.setVisibility(View.VISIBLE);
                mLowerText.setVisibility(View.VISIBLE);
                break;
        }
    }



    /**
     * Used with the home curation listener. Returning true from the long press stops a normal
     * click from also firing.
     */
    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction model, int position, View.OnClickListener onClickListener, View.OnClickListener onPlayClickListener, CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPagesMetadata,model,position,onClickListener,onPlayClickListener, curationListener);
        onBindViewHolder(curationPagesMetadata, model,position,onClickListener, onPlayClickListener);
        //setup click listener
        itemView.setOnClickListener(onClickListener);
        itemView.setOnLongClickListener(view -> {
            model.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }


    /**
     * Used with the preference listener. Only a plain click is set here.
     */
    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction model, int position, View.OnClickListener onClickListener, View.OnClickListener onPlayClickListener, CurationPreferenceAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPagesMetadata,model,position,onClickListener,onPlayClickListener, curationListener);
        onBindViewHolder(curationPagesMetadata, model,position,onClickListener, onPlayClickListener);

        // Sets the overlay from the model on every bind, so a reused cell matches its new item.
        onSelectCompleted(model.isSelected());

        //setup click listener
        itemView.setOnClickListener(onClickListener);
    }


    /**
     * Inflates row_flat_square_grid against parent without attaching it.
     */
    public GridFlatSquareViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_flat_square_grid, parent, false));

    }
}
