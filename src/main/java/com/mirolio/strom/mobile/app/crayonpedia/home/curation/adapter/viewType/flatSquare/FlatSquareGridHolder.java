/*
 * Binds one flat square curation card: a cover image with an optional dim overlay, up to two text
 * lines, and a LIVE/OFF badge for radio items. onBindViewHolder first runs the base binding and
 * tags the model with the curation page as its source. It then styles the cover from the metadata,
 * lays out and sizes the text, and finally loads the image and text from the model. The setup
 * steps reset margins, border width, visibility, padding and constraints in every branch, so none
 * of these carries over from the item the recycled holder showed before.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatSquare;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.CurationItemSquareBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.image.BitmapHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

public class FlatSquareGridHolder extends BaseCurationItemHolder {
    private CurationItemSquareBinding binding;

    public FlatSquareGridHolder(ViewGroup itemView) {
        this(itemView, false);
    }

    /**
     * isOnMorePage is passed to the base holder and later selects which metadata values apply for
     * rounding, outline, text alignment and text position.
     */
    public FlatSquareGridHolder(ViewGroup parent, boolean isOnMorePage) {
        this(CurationItemSquareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), isOnMorePage);
    }

    private FlatSquareGridHolder(CurationItemSquareBinding binding, boolean isOnMorePage) {
        super(binding.getRoot(), isOnMorePage);

        this.binding = binding;

        // The first line is made bold only here at creation; binding never changes its typeface.
        FontHelper.Bold(binding.getRoot().getContext(), binding.tvLine1);

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int lineNumber,
                                 View.OnClickListener onCoverClickListener, View.OnClickListener onPlayClickListener, CurationAdapter.CurationListener curationListener) {
        //cover
        super.onBindViewHolder(metadata, modelWithAction, lineNumber, onCoverClickListener, onPlayClickListener, curationListener);
        // A blurred background is loaded as the first cover, replacing whatever a recycled holder
        // showed, before bindData starts the item's own image load.
        Glide.with(binding.imgCover).load(R.drawable.bg_blur).into(binding.imgCover);


        // The model is tagged with this curation page as its source content, so the model object
        // itself is changed on every bind.
        modelWithAction.setSourceContentId(metadata.getCurationPageId());
        modelWithAction.setSourceContentType("CurationPageContent");

        DisplayMetrics displayMetrics = curationListener.getBaseActivity().getResources().getDisplayMetrics();

        setupImageCover(metadata, displayMetrics);
        setupInfoText(metadata, modelWithAction, displayMetrics, lineNumber);
        bindData(modelWithAction);

        //OnClick
        binding.imgCover.setOnClickListener(onCoverClickListener);
        // Returning true consumes the long press, so it is not also handled as a click.
        binding.imgCover.setOnLongClickListener(v -> {
            modelWithAction.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }

    private void setupImageCover(CurationPagesMetadata metadata, DisplayMetrics displayMetrics) {

        // Rounded covers get an 8dp radius, applied to both the cover and the dim overlay so the
        // overlay's corners match the image.
        int cornerRadius = metadata.isImgRounded(isOnMorePage) ? PixelHelper.dpToPixel(8f, displayMetrics) : 0;
        binding.imgCover.setCornerRadius((float) cornerRadius);
        binding.viewDim.setCornerRadius((float) cornerRadius);

        ConstraintLayout.LayoutParams dimLayoutParams = (ConstraintLayout.LayoutParams)binding.viewDim.getLayoutParams();
        // For padding when outline
        if (metadata.isImgOutline(isOnMorePage)) {
            // With an outline the cover draws a 1dp border, and the dim overlay is inset by the
            // same 1dp on every side so it stays inside the border. Without an outline both go
            // back to zero.
            int padding = PixelHelper.dpToPixel(1f, displayMetrics);
            dimLayoutParams.setMargins(padding, padding, padding, padding);
            //config imgCover
            binding.imgCover.setBorderWidth((float) padding);
        } else {
            dimLayoutParams.setMargins(0,0,0,0);
            //config imgCover
            binding.imgCover.setBorderWidth(0f);
        }
    }


    private void setupInfoText(CurationPagesMetadata metadata, ModelWithAction modelWithAction, DisplayMetrics displayMetrics, int lineNumber) {
        int align = Gravity.LEFT;
        String textAlign = metadata.getTextAlign(isOnMorePage);
        // Maps the alignment to gravity for both lines: "left" uses LEFT|START, "right" uses END,
        // and "center" or any other value centres the text.
        switch (textAlign) {
            case "left":
                align = Gravity.LEFT | Gravity.START;
                break;
            case "right":
                align = Gravity.END;
                break;
            default:
            case "center":
                align = Gravity.CENTER;
                break;
        }

        binding.tvLine1.setGravity(align);
        binding.tvLine2.setGravity(align);

        // Text size follows the layout's column count, and line visibility follows lineNumber;
        // both are applied again on each bind.
        setupInfoSize(metadata.getLayout());
        setupTextVisibility(lineNumber);

        // CONFIG size of imgColor if not inline
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.textContainer.getLayoutParams();

        boolean isOutside;
        String textPosition = metadata.getTextPosition(isOnMorePage);
        // Only "inside" puts the text over the cover; "outside" and any unrecognised value put it
        // below.
        switch (textPosition) {
            case "inside":
                isOutside = false;
                break;
            default:
            case "outside":
                isOutside = true;
                break;
        }


        // Text below the image: the overlay is hidden and the container is chained under the
        // cover; -1 clears the top and bottom constraints a recycled inside layout may have set.
        if (isOutside) {
            binding.viewDim.setVisibility(View.GONE);
            int padding = PixelHelper.dpToPixel(4f, displayMetrics);
            binding.textContainer.setPadding(0,padding,0,0);

            layoutParams.topToBottom = binding.imgCover.getId();
            layoutParams.topToTop = -1;
            layoutParams.bottomToBottom = -1;
            layoutParams.bottomToTop = -1;
        } else {
            // Text over the cover uses the dim overlay as its backdrop, and setupImageOverly also
            // turns both lines white.
            binding.viewDim.setVisibility(View.VISIBLE);
            setupImageOverly(modelWithAction);

            int padding = PixelHelper.dpToPixel(4f, displayMetrics);

            String textVertAlign = metadata.getTextVertAlign(isOnMorePage);
            // "bottom" pins the container's bottom to the cover's bottom and "top" pins its top to
            // the cover's top. "middle" or any other value pins both edges so the text centres,
            // and it drops the vertical padding. Each case clears the other constraints with -1.
            switch (textVertAlign) {
                case "bottom":
                    layoutParams.topToBottom = -1;
                    layoutParams.topToTop = -1;
                    layoutParams.bottomToBottom = binding.imgCover.getId();
                    layoutParams.bottomToTop = -1;

                    binding.textContainer.setPadding(padding, padding, padding, padding);

                    break;
                default:
                case "middle":
                    layoutParams.topToBottom = -1;
                    layoutParams.topToTop = binding.imgCover.getId();
                    layoutParams.bottomToBottom = binding.imgCover.getId();
                    layoutParams.bottomToTop = -1;

                    binding.textContainer.setPadding(padding, 0, padding, 0);
                    break;

                case "top":
                    layoutParams.topToBottom = -1;
                    layoutParams.topToTop = binding.imgCover.getId();
                    layoutParams.bottomToBottom = -1;
                    layoutParams.bottomToTop = -1;

                    binding.textContainer.setPadding(padding, padding, padding, padding);
                    break;
            }

        }
    }

    /**
     * Column count for a layout string: "grid" and "grid-3" give 3; "grid-1", "grid-2" and
     * "grid-4" give 1, 2 and 4; "scroll" or anything else gives 1.
     */
    private int getGridSpan(String layout) {
        int spanCount;
        switch (layout) {
            case "grid":
                spanCount = 3;
                break;
            case "grid-1":
                spanCount = 1;
                break;
            case "grid-2":
                spanCount = 2;
                break;
            case "grid-3":
                spanCount = 3;
                break;
            case "grid-4":
                spanCount = 4;
                break;
            case "scroll":
            default:
                spanCount = 1;
                break;
        }
        return spanCount;
    }
    private void setupInfoSize(String layout) {
        int gridSize = getGridSpan(layout);
        int titleSize = 12;

        // Fewer columns give larger text. For example, "grid-2" is span 2 and gets 14sp, "grid" is
        // 3 and gets 13sp, and "grid-4" is 4 and gets 12sp; "scroll" counts as 1 and also gets
        // 14sp.
        boolean isPad = gridSize <  3;
        if (isPad) { //small
            titleSize = 14;
        } else if (gridSize == 3){
            titleSize = 13;
        } else {
            titleSize = 12;
        }

        binding.tvLine1.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        binding.tvLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
    }
    private void setupTextVisibility(int lineNumber) {
        // lineNumber comes from the adapter's view type: 0 hides both lines, 1 shows only the
        // first, and 2 or any other value shows both.
        switch (lineNumber) {
            case 0: //hide all
                binding.tvLine1.setVisibility(View.GONE);
                binding.tvLine2.setVisibility(View.GONE);
                break;
            case 1: //showLine1
                binding.tvLine1.setVisibility(View.VISIBLE);
                binding.tvLine2.setVisibility(View.GONE);
                break;
            case 2: //show both lines
            default:
                binding.tvLine1.setVisibility(View.VISIBLE);
                binding.tvLine2.setVisibility(View.VISIBLE);
                break;
        }
    }
    private void setupImageOverly(ModelWithAction modelWithAction) {
        // The overlay starts as solid black. For a TtxModel it is replaced by the model's colour
        // when that string is longer than one character, so "" or "#" keep black. If
        // Color.parseColor rejects the string, the exception is caught and the black bitmap stays.
        binding.viewDim.setImageBitmap(BitmapHelper.fromColor(Color.BLACK));

        binding.tvLine1.setTextColor(Color.WHITE);
        binding.tvLine2.setTextColor(Color.WHITE);

        if (modelWithAction instanceof TtxModel) {
            TtxModel ttxModel = (TtxModel) modelWithAction;
            try {
                binding.viewDim.setImageBitmap(ttxModel.getColor().length() > 1 ? //check "" or "#"
                        BitmapHelper.fromColor(Color.parseColor(ttxModel.getColor())) : BitmapHelper.fromColor(Color.BLACK)); //if not have
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void bindData(ModelWithAction modelWithAction) {
        // The cover loads through PlaceholderUtil with the placeholder and the 300 image, and the
        // two text lines take the first two entries of the model's lines.
        PlaceholderUtil.into(binding.imgCover.getContext(),
                modelWithAction.getImages().getPlaceholder(),
                modelWithAction.getImages().getImage300(),
                binding.imgCover);

        binding.tvLine1.setText(modelWithAction.getLines().get(0));
        binding.tvLine2.setText(modelWithAction.getLines().get(1));

        if (modelWithAction instanceof TtxModel) {
            TtxModel ttxModel = (TtxModel) modelWithAction;
            // A TtxModel whose 300 image is empty or shorter than three characters is covered
            // instead with a solid fill of its own colour. This load runs after the
            // PlaceholderUtil call, and if the colour cannot be parsed the app's primary colour is
            // used.
            if (ttxModel.getImages().getImage300().isEmpty() || ttxModel.getImages().getImage300().length() < 3) {
                try {
                    Glide.with(binding.imgCover.getContext()).load(BitmapHelper.fromColor(Color.parseColor(ttxModel.getColor()))).into(binding.imgCover);
                } catch (Exception e) {
                    Glide.with(binding.imgCover.getContext()).load(BitmapHelper.fromColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary))).into(binding.imgCover);
                    e.printStackTrace();
                }
            }
        }

        // category 4 is radio
        if (ModelContract.getCategoryInt(modelWithAction.getContentTypeString()) == 4) {
            // Category 4 items are cast to Radio. The badge shows only when the stream status is
            // set by hand: "1" gives a red LIVE badge and any other value a grey OFF badge.
            // Otherwise, and for every non-radio item, the badge is hidden so a recycled card does
            // not keep it.
            Radio radio = (Radio) modelWithAction;
            if (radio.isStreamStatManual()) {
                //Update manual
                if (radio.getStat_stream_manual().equals("1")) { //is on air
                    binding.tvStatStream.setText("LIVE");
                    binding.tvStatStream.setBackgroundResource(R.drawable.background_badge_red);
                } else {
                    binding.tvStatStream.setText("OFF");
                    binding.tvStatStream.setBackgroundResource(R.drawable.background_badge_grey);
                }
                binding.tvStatStream.setVisibility(View.VISIBLE);
            } else {
                binding.tvStatStream.setVisibility(View.GONE);
            }
        } else {
            binding.tvStatStream.setVisibility(View.GONE);
        }
    }
    /**
     * Does nothing for this card.
     */
    @Override
    public void onSelectCompleted(boolean showCaseViewType) {

    }
}
