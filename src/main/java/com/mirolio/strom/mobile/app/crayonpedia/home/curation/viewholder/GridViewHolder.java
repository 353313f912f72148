/*
 * Binds a curation item into a square grid tile with two text lines, a cover image and an optional
 * play button. After the base bind, onBindViewHolder decides the play button, tags the model with
 * its curation page, fills the texts and cover, and wires the row click, the long-press action and
 * the play listener. The follow, unfollow and view buttons and the scrim layout are looked up, but
 * the bind leaves them alone.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

public class GridViewHolder extends BaseCurationItemHolder {

    public View mLayoutSociety;

    public TextView mUpperText, mLowerText;
    public ImageView mImage;

    public Button mBtnFollow, mBtnUnfollow, mBtnView;
    public ImageView btnPlay;

    public GridViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_squared, parent, false));
    }


    private GridViewHolder(View v) {
        super(v,false);
        mUpperText = v.findViewById(R.id.tv_upper);
        mLowerText = v.findViewById(R.id.tv_below);
        mImage = v.findViewById(R.id.img_cover_art);
        mLayoutSociety = v.findViewById(R.id.layout_scrim);
        mBtnFollow = v.findViewById(R.id.btn_follow);
        mBtnUnfollow = v.findViewById(R.id.btn_unfollow);
        mBtnView = v.findViewById(R.id.btn_view);
        btnPlay = v.findViewById(R.id.btn_play);

    }

    @Override
    public void onSelectCompleted(boolean isSelected) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata element, ModelWithAction contentModel, int position, View.OnClickListener clickListener, View.OnClickListener onClickListener, CurationAdapter.CurationListener mListener) {
        super.onBindViewHolder(element, contentModel, position, clickListener, onClickListener, mListener);

        // The category number comes from the model's content-type string, and the code below uses
        // it to decide whether the play button shows.
        int category = ModelContract.getCategoryInt(contentModel.getContentTypeString());
        // The global CustomProject switch overrides the per-category choice: when it is off, the
        // button is hidden for every item.
        if(!CustomProject.isShowButtonPlay){
            btnPlay.setVisibility(View.GONE);
        }else {
            // these content categories get no play button
            if (category == 5 ||
                    category == 2 ||
                    category == 12 ||
                    category == 1 ||
                    category == 8 ||
                    category == 6) {
                btnPlay.setVisibility(View.GONE);
            } else {
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.setOnClickListener(onClickListener);
            }
        }
        // setup action
        contentModel.setSourceContentId(element.getCurationPageId());
        // The page id and fixed source type are written into the shared model before any listener
        // can fire, so clicks from this tile report the curation page as their source.
        contentModel.setSourceContentType("CurationPageContent");

        mUpperText.setText(contentModel.getLines().get(1));
        mLowerText.setText(contentModel.getLines().get(0));

        // Loading the blur drawable first replaces any cover left from the item this recycled
        // holder showed before PlaceholderUtil sets the medium-size cover.
        Glide.with(mImage)
                .load(R.drawable.bg_blur)
                .into(mImage);

        String imgMedium = contentModel.getCoverImageMedium();
        PlaceholderUtil.into(mImage.getContext(), contentModel.getPlaceholder(), imgMedium, mImage);

        itemView.setOnClickListener(clickListener);
        // Returning true consumes the long press, so the plain click listener does not also fire.
        itemView.setOnLongClickListener(v -> {
            contentModel.onLongClick(mListener.getBaseActivity());

            return true;
        });
        btnPlay.setOnClickListener(onClickListener);

    }

    @Override
    protected int getAnimation() {
        return R.anim.fade_in;
    }
}
