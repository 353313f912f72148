/*
 * Binds one curation content item into a row with a circular cover, inflated from row_flat_circle.
 * The public constructor inflates the row and the private one looks up the text, cover and play
 * views once. onBindViewHolder runs the base bind and sets up the play button. It then tags the
 * content with its curation page as source, fills both texts and the cover, and wires click and
 * long-click. Last, it sets which views show, based on the position argument.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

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

public class ScrollFlatCircleViewHolder extends BaseCurationItemHolder {

    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public ImageView btnPlay;

    /**
     * The row arrives already inflated, so the view lookups and the bold styling of the upper
     * title happen once per holder instead of on every bind.
     */
    private ScrollFlatCircleViewHolder(View itemView) {
        // The base class flag is fixed to false here, while the square holders let their caller
        // choose it.
        super(itemView, false);
        mUpperText = itemView.findViewById(R.id.tv_upper);
        FontHelper.Bold(itemView.getContext(), mUpperText);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mImage = itemView.findViewById(R.id.img_cover_art);
        btnPlay = (ImageView) itemView.findViewById(R.id.btn_play);
    }

    public ScrollFlatCircleViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false uses parent only for layout parameters, and the caller
        // adds the returned row itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flat_circle, parent, false));
    }

    /**
     * Selection changes have no visual effect on this row, so the callback does nothing.
     */
    @Override
    public void onSelectCompleted(boolean selected) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata data, ModelWithAction content, int position, View.OnClickListener onContentCLicked, View.OnClickListener onPlayClicke, CurationAdapter.CurationListener activity) {
        // The base bind runs before any of the view setup below.
        super.onBindViewHolder(data, content, position, onContentCLicked, onPlayClicke, activity);

        // The play icon is loaded into btnPlay, fit-centered, on every bind, whatever visibility
        // the button ends up with.
        Glide.with(itemView.getContext()).load(R.drawable.ic_play_circle_mini_mini).apply(new RequestOptions().fitCenter()).into(btnPlay);

        // The content type string is mapped to an integer category, which this method uses only
        // for the play-button branch.
        int categoryInt = ModelContract.getCategoryInt(content.getContentTypeString());

        if (CustomProject.isShowButtonPlay) {

            if (categoryInt == 5) {
                btnPlay.setVisibility(View.GONE);
            } else {
                btnPlay.setVisibility(View.GONE);
                btnPlay.setOnClickListener(onPlayClicke);
            }

        }else {
            btnPlay.setVisibility(View.GONE);
        }

        // The content is tagged with the curation page id and the fixed type "CurationPageContent"
        // before the click and long-click listeners are attached, so those handlers get an item
        // that already carries its source.
        content.setSourceContentId(data.getCurationPageId());
        content.setSourceContentType("CurationPageContent");

        // The line limits and the field keys come from data, not from the content, so the metadata
        // decides which dynamic fields each label shows and how many lines each may use.
        mUpperText.setMaxLines(data.getmDynamicField1Row());
        mLowerText.setMaxLines(data.getmDynamicField2Row());

        mUpperText.setText(content.getDynamicField1(data.getmDynamicField1()));
        mLowerText.setText(content.getDynamicField2(data.getmDynamicField2()));

        // The blur drawable goes in first, and then PlaceholderUtil receives the medium cover URL
        // and the content's placeholder for the same view.
        Glide.with(mImage).load(R.drawable.bg_blur).into(mImage);
        String imageUrl = content.getCoverImageMedium();
        PlaceholderUtil.into(mImage.getContext(), content.getPlaceholder(), imageUrl, mImage);

        itemView.setOnClickListener(onContentCLicked);
        // Returning true marks the long press as consumed, so the row's click listener does not
        // also fire after content.onLongClick runs.
        itemView.setOnLongClickListener(v->{
            content.onLongClick(activity.getBaseActivity());
            return true;
        });

        // Each case sets visibility explicitly, so nothing from an earlier bind of this holder
        // carries over. 0 hides both texts and the play button, 1 shows only the upper title, and
        // 2 or any other value shows both texts.
        switch (position){
            case 0:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.GONE);
                btnPlay.setVisibility(View.GONE);
                break;
            case 1:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLowerText.setVisibility(View.VISIBLE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
            default:
                mLowerText.setVisibility(View.VISIBLE);
                mUpperText.setVisibility(View.VISIBLE);
        }
    }

}
