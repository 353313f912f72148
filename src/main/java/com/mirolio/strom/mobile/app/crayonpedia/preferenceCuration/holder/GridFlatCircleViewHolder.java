/*
 * Grid cell for one curation item, showing a cover image, two text lines and a selection overlay.
 * Each public bind overload first runs BaseCurationItemHolder's bind and then the shared private
 * bind. The home overload adds a long press that calls model.onLongClick. The preference overload
 * shows the overlay from model.isSelected(). Within the shared bind, the play button ends hidden
 * on every path.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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

public class GridFlatCircleViewHolder extends BaseCurationItemHolder {

    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public ImageView btnPlay;
    private ImageView imgSelected;
    private View viewForeground;
    /**
     * Only reached from the ViewGroup constructor. The upper line is set in bold once here, not on
     * every bind.
     */
    private GridFlatCircleViewHolder(View itemView) {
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
     * Shows or hides the dim foreground and the selected mark together, so they never disagree.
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
     * The shared bind used by both public overloads. It sets the source reference on the model, so
     * the model is changed as a side effect.
     */
    private void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction model, int position, View.OnClickListener onClickListener, View.OnClickListener onPlayClickListener) {
        // The play icon is reloaded into btnPlay on every bind, whatever visibility follows.
        Glide.with(itemView.getContext())
                .load(R.drawable.ic_play_circle_mini_mini)
                .apply(new RequestOptions().fitCenter())
                .into(btnPlay);

        // For category 4, the button is made visible and then hidden straight away, so only its
        // click listener remains. Every other branch also leaves it GONE.
        int category = ModelContract.getCategoryInt(model.getContentTypeString());
        if (!CustomProject.isShowButtonPlay) {
            btnPlay.setVisibility(View.GONE);
        } else if (category == 4) {
            btnPlay.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.GONE);
            btnPlay.setOnClickListener(onPlayClickListener);
        } else {
            btnPlay.setVisibility(View.GONE);
        }

        //Reference Content
        model.setSourceContentId(curationPagesMetadata.getCurationPageId());
        // Later handling can read from the model which curation page the item came from.
        model.setSourceContentType("CurationPageContent");



        // Line limits come from the section's row counts for each dynamic field, so the same cell
        // can show one or more lines per text.
        mUpperText.setMaxLines(curationPagesMetadata.getmDynamicField1Row());
        mLowerText.setMaxLines(curationPagesMetadata.getmDynamicField2Row());


        mUpperText.setText(model.getDynamicField1(curationPagesMetadata.getmDynamicField1()));
        mLowerText.setText(model.getDynamicField2(curationPagesMetadata.getmDynamicField2()));

        //load placeholder
        Glide.with(mImage)
                .load(R.drawable.bg_blur)
                .into(mImage);

        // The blur drawable shows at once, and PlaceholderUtil then loads the large cover, with
        // the model's placeholder used while it loads.
        String coverImage = model.getCoverImageLarge();
        PlaceholderUtil.into(mImage.getContext(), model.getPlaceholder(), coverImage, mImage);


        // Text visibility depends on the cell's position. Position 0 hides both texts and the play
        // button. Position 1 shows only the upper text. Position 2 or any later one, such as 5,
        // shows both.
        switch (position) {
            case 0:
                mUpperText.setVisibility(View.GONE);
                mLowerText.setVisibility(View.GONE);
                btnPlay.setVisibility(View.GONE);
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
     * Used with the home curation listener. The long press returns true, which consumes the event
     * so it does not also fire the normal click.
     */
    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction model, int position, View.OnClickListener onClickListener, View.OnClickListener onPlayClickListener, CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPagesMetadata,model,position,onClickListener,onPlayClickListener, curationListener);
        onBindViewHolder(curationPagesMetadata,model,position,onClickListener,onPlayClickListener);

        //setup click listener
        itemView.setOnClickListener(onClickListener);
        itemView.setOnLongClickListener(view -> {
            model.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }


    /**
     * Used with the preference listener. This path sets no long-click listener.
     */
    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction model, int position, View.OnClickListener onClickListener, View.OnClickListener onPlayClickListener, CurationPreferenceAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPagesMetadata,model,position,onClickListener,onPlayClickListener, curationListener);
        onBindViewHolder(curationPagesMetadata,model,position,onClickListener,onPlayClickListener);
        // The overlay follows model.isSelected() on each bind, so a recycled cell does not keep
        // the previous item's selection.
        if (model.isSelected()) {
            viewForeground.setVisibility(View.VISIBLE);
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            viewForeground.setVisibility(View.GONE);
            imgSelected.setVisibility(View.GONE);
        }
        //setup click listener
        itemView.setOnClickListener(onClickListener);
    }

    /**
     * Inflates row_flat_circle_grid without attaching it, because RecyclerView adds the view
     * itself.
     */
    public GridFlatCircleViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_flat_circle_grid, parent, false));

    }
}
