/*
 * Binds one curation content item into a square cell of a horizontal list, inflated from
 * row_square_scroll. Two public constructors inflate the cell, and the one-argument form defaults
 * the home-screen flag to false. The private constructor performs the view lookups once.
 * onBindViewHolder runs the base bind, picks the play-button state from the content category, and
 * tags the content with its curation page source. It then fills the texts and the large cover,
 * wires click and long-click, and ends by setting the visibility of the text block from the
 * position argument.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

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

public class SquareScrollViewHolder extends BaseCurationItemHolder {

    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public View mTextContainer;
    public ImageView btnPlay;

    /**
     * The already inflated cell and the home-screen flag arrive here, and both go to the base
     * class. Lookups and the bold upper title are set once per holder.
     */
    private SquareScrollViewHolder(View itemView, boolean isHomeScreen) {
        super(itemView, isHomeScreen);
        mUpperText = itemView.findViewById(R.id.tv_upper);
        FontHelper.Bold(itemView.getContext(), mUpperText);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mImage = itemView.findViewById(R.id.img_cover_art);
        btnPlay = (ImageView) itemView.findViewById(R.id.btn_play);
        mTextContainer = itemView.findViewById(R.id.container_tv);
    }

    /**
     * Delegates with isHomeScreen false, so both public constructors inflate the same layout.
     */
    public SquareScrollViewHolder(ViewGroup parent) {
        this(parent,false);
    }

    public SquareScrollViewHolder(ViewGroup parent, boolean isHomeScreen) {
        // With attachToRoot false, parent contributes only layout parameters, and the caller adds
        // the returned cell itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_square_scroll, parent, false), isHomeScreen);
    }

    /**
     * Selection changes do not alter this cell, so the callback is empty.
     */
    @Override
    public void onSelectCompleted(boolean selected) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata data, ModelWithAction content, int position, View.OnClickListener onContentCLicked, View.OnClickListener onPlayClicke, CurationAdapter.CurationListener activity) {
        // The base bind runs before the view setup in this method.
        super.onBindViewHolder(data, content, position, onContentCLicked, onPlayClicke, activity);

        // The content type string becomes an integer category, which here serves only the
        // play-button branch.
        int categoryInt = ModelContract.getCategoryInt(content.getContentTypeString());

        // With the project flag off, the button stays hidden. With it on, categories 5, 2, 12, 1,
        // 8 and 6 hide it, and every other category shows it and forwards taps to onPlayClicke.
        // For example, a category of 4 gives a visible button with the listener set.
        if (CustomProject.isShowButtonPlay) {

            if (categoryInt == 5 || categoryInt == 2 || categoryInt == 12 || categoryInt == 1 || categoryInt == 8 || categoryInt == 6) {
                btnPlay.setVisibility(View.GONE);
            } else {
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.setOnClickListener(onPlayClicke);
            }

        }else {
            btnPlay.setVisibility(View.GONE);
        }


        // The curation page id and the fixed source type "CurationPageContent" are stored on the
        // content before the listeners are attached, so the click and long-click handlers receive
        // a content object that already carries its source.
        content.setSourceContentId(data.getCurationPageId());
        content.setSourceContentType("CurationPageContent");

        // Line caps and field keys come from the metadata in data, which decides what each label
        // shows and how tall it can grow.
        mUpperText.setMaxLines(data.getmDynamicField1Row());
        mLowerText.setMaxLines(data.getmDynamicField2Row());

        mUpperText.setText(content.getDynamicField1(data.getmDynamicField1()));
        mLowerText.setText(content.getDynamicField2(data.getmDynamicField2()));

        // The blur drawable goes in first, and then PlaceholderUtil is handed the large cover URL
        // together with the content placeholder.
        Glide.with(mImage).load(R.drawable.bg_blur).into(mImage);
        String imageUrl = content.getCoverImageLarge();
        PlaceholderUtil.into(mImage.getContext(), content.getPlaceholder(), imageUrl, mImage);

        itemView.setOnClickListener(onContentCLicked);

        // Returning true consumes the long press, so the cell's click listener does not also fire.
        itemView.setOnLongClickListener(v->{
            content.onLongClick(activity.getBaseActivity());
            return true;
        });

        // All three views are set in each case, so a rebound holder keeps no earlier state. 0
        // removes the whole text area, 1 shows only the upper title, and 2 or higher shows both
        // labels inside a visible container.
        switch (position){
            case 0:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.GONE);
                mTextContainer.setVisibility(View.GONE);
                break;
            case 1:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.VISIBLE);
                mTextContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLowerText.setVisibility(View.VISIBLE);
                mUpperText.setVisibility(View.VISIBLE);
                mTextContainer.setVisibility(View.VISIBLE);
                break;
            default:
                mLowerText.setVisibility(View.VISIBLE);
                mUpperText.setVisibility(View.VISIBLE);
                mTextContainer.setVisibility(View.VISIBLE);
        }
    }

}
