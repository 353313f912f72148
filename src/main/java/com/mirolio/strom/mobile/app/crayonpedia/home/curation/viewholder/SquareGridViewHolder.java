/*
 * Binds one curation content item into a square grid cell, inflated from row_square_grid_fix. The
 * private constructor looks up the views once and passes the home-screen flag on to the base
 * class. onBindViewHolder runs the base bind, picks the play-button state from the content's
 * category, and fills the two dynamic text fields from keys in the metadata. It then loads the
 * large cover, wires click and long-click, and shows or hides the text block based on the position
 * argument.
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

public class SquareGridViewHolder extends BaseCurationItemHolder {

    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public View mTextContainer;
    public ImageView btnPlay;

    /**
     * The inflated cell and the home-screen flag arrive here. Lookups and bold styling of the
     * upper title run once per holder, not once per bind.
     */
    private SquareGridViewHolder(View itemView,boolean isHomeScreen) {
        super(itemView, isHomeScreen);
        mUpperText = itemView.findViewById(R.id.tv_upper);
        FontHelper.Bold(itemView.getContext(), mUpperText);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mImage = itemView.findViewById(R.id.img_cover_art);
        btnPlay = itemView.findViewById(R.id.btn_play);
        mTextContainer = itemView.findViewById(R.id.container_tv);
    }

    /**
     * Selection changes have no visual effect on this cell, so the callback does nothing.
     */
    @Override
    public void onSelectCompleted(boolean selected) {
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata data, ModelWithAction content, int position, View.OnClickListener onContentCLicked, View.OnClickListener onPlayClicke, CurationAdapter.CurationListener activity) {
        // The base bind runs before this class configures its own views.
        super.onBindViewHolder(data, content, position, onContentCLicked, onPlayClicke, activity);

        // The category integer drives only the play-button decision below.
        int categoryInt = ModelContract.getCategoryInt(content.getContentTypeString());

        // With the project flag off, the button is always hidden. With it on, categories 5, 2, 12,
        // 1, 8 and 6 hide the button, and any other category shows it and routes taps to
        // onPlayClicke. For example, a category of 3 makes the button visible with the listener
        // attached.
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

        // The row counts in data cap each label's lines, and the field keys in data choose which
        // content values appear.
        mUpperText.setMaxLines(data.getmDynamicField1Row());
        mLowerText.setMaxLines(data.getmDynamicField2Row());

        mUpperText.setText(content.getDynamicField1(data.getmDynamicField1()));
        mLowerText.setText(content.getDynamicField2(data.getmDynamicField2()));

        // The blur drawable is set first, and then PlaceholderUtil gets the large cover URL and
        // the content's placeholder for the same image view.
        Glide.with(mImage).load(R.drawable.bg_blur).into(mImage);
        String imageUrl = content.getCoverImageLarge();
        PlaceholderUtil.into(mImage.getContext(), content.getPlaceholder(), imageUrl, mImage);

        itemView.setOnClickListener(onContentCLicked);
        // Returning true consumes the long press, so the cell's click listener is not also
        // triggered.
        itemView.setOnLongClickListener(v->{
            content.onLongClick(activity.getBaseActivity());
            return true;
        });

        // mTextContainer changes with the labels: at 0 the whole text area is removed, at 1 only
        // the upper title shows, and at 2 or above both labels show. Each case sets all three
        // views, so a reused holder keeps no visibility from its last bind.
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

    /**
     * attachToRoot is false, so parent supplies only layout parameters and the caller adds the
     * cell.
     */
    public SquareGridViewHolder(ViewGroup parent, boolean isHomeScreen) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_square_grid_fix, parent, false),isHomeScreen);
    }

}
