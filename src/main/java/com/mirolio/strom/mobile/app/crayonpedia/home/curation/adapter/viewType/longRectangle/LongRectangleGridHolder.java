/*
 * Draws one long-rectangle curation item: a cover image with optional rounding and outline, and up
 * to two text lines placed either over the cover or below it. A bind runs in a fixed order: the
 * base bind, a blur background, tagging the model with its source page, cover styling, text
 * styling, then the item's image and text, and finally the click listeners. Holders are reused, so
 * every styling step sets each property it may change on both branches (margins, border, colors,
 * constraints, visibility). Otherwise values from a previous item would leak into the next one.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.longRectangle;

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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.CurationItemLongRectangleBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.image.BitmapHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

public class LongRectangleGridHolder extends BaseCurationItemHolder {

    /**
     * View binding inflated once per holder; every setup method reads and writes views through it.
     */
    CurationItemLongRectangleBinding binding;

    /**
     * Bolding happens once at creation, not on every bind, because the typeface does not depend on
     * the item.
     */
    private LongRectangleGridHolder(CurationItemLongRectangleBinding binding, boolean isOnMorePage) {
        super(binding.getRoot(), isOnMorePage);
        this.binding = binding;
        FontHelper.Bold(binding.getRoot().getContext(), binding.tvLine1);
    }

    public LongRectangleGridHolder(ViewGroup parent) {
        this(parent, false);
    }

    public LongRectangleGridHolder(ViewGroup parent, boolean isOnMorePage) {
        // The binding is inflated with attachToRoot false so that RecyclerView, not the inflater,
        // adds the row to the parent.
        this(CurationItemLongRectangleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), isOnMorePage);
    }

    @Override
    public void onSelectCompleted(boolean playClick) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction model, int lineNumber, View.OnClickListener onCoverClick, View.OnClickListener onPlayClick, CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPagesMetadata, model, lineNumber, onCoverClick, onPlayClick, curationListener);
        // The blur drawable goes in first as a backdrop; bindData later loads the item's own image
        // into the same view.
        Glide.with(binding.imgCover).load(R.drawable.bg_blur).into(binding.imgCover);
        // The model is tagged with the curation page id and type before the listeners are
        // attached, so any later click or long click sees a model that carries its source.
        model.setSourceContentId(curationPagesMetadata.getCurationPageId());
        model.setSourceContentType("CurationPageContent");
        DisplayMetrics displayMetrics = curationListener.getBaseActivity().getResources().getDisplayMetrics();
        setupImageCover(curationPagesMetadata, displayMetrics);
        setupInfoText(curationPagesMetadata, model, displayMetrics,lineNumber);
        bindData(model);
        binding.imgCover.setOnClickListener(onCoverClick);
        // Returning true consumes the long press, so it does not also count as a cover click.
        binding.imgCover.setOnLongClickListener(view -> {
            model.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }

    private void setupImageCover(CurationPagesMetadata curationPagesMetadata, DisplayMetrics displayMetrics) {
        int gridSpan = getGridSpan(curationPagesMetadata.getLayout());
        int spaceSize = 0;
        // The corner radius is 4dp when the span is 4 or more, 6dp for smaller spans, and 0 when
        // rounding is off. For example, "grid-4" with rounding gives 4dp. The dim overlay gets the
        // same radius so its corners match the cover.
        if (curationPagesMetadata.isImgRounded(isOnMorePage)) {
            spaceSize = PixelHelper.dpToPixel(gridSpan >= 4 ? 4 : 6, displayMetrics);

        }
        binding.imgCover.setCornerRadius((float) spaceSize);
        binding.viewDim.setCornerRadius((float) spaceSize);

        ConstraintLayout.LayoutParams viewDimParams = (ConstraintLayout.LayoutParams) binding.viewDim.getLayoutParams();
        // A 1dp outline also insets the dim overlay by 1dp on each side, so the overlay stays
        // inside the border. Without an outline, both the margins and the border width are reset
        // to zero.
        if (curationPagesMetadata.isImgOutline(isOnMorePage)) {
            spaceSize = PixelHelper.dpToPixel(1, displayMetrics);
            viewDimParams.setMargins(spaceSize, spaceSize, spaceSize, spaceSize);
            binding.imgCover.setBorderWidth((float) spaceSize);
        } else {
            viewDimParams.setMargins(0, 0, 0, 0);
            binding.imgCover.setBorderWidth(0f);
        }
    }

    private void setupInfoText(CurationPagesMetadata curationPagesMetadata, ModelWithAction model, DisplayMetrics displayMetrics,int lineNumber) {

        //setup text align
        int gravity = Gravity.CENTER;
        // The alignment string must not be null, since it is switched on; any unlisted value keeps
        // the CENTER default.
        String textAlignMetadata = curationPagesMetadata.getTextAlign(isOnMorePage);
        switch (textAlignMetadata) {
            case "left":
                gravity = Gravity.START;
                break;
            case "right":
                gravity = Gravity.END;
                break;
            case "center":
                gravity = Gravity.CENTER;
                break;
        }
        binding.tvLine1.setGravity(gravity);
        binding.tvLine2.setGravity(gravity);

        // Text size and line visibility are set before positioning, so they apply in both the
        // inside and outside cases.
        setupInfoSize(curationPagesMetadata.getLayout());
        setupTextVisibility(lineNumber);

        //setup info position
        ConstraintLayout.LayoutParams infoParams = (ConstraintLayout.LayoutParams) binding.textContainer.getLayoutParams();
        String textPositionMetadata = curationPagesMetadata.getTextPosition(isOnMorePage);
        // "inside" puts the text over the cover with a visible dim overlay and 4dp padding. Each
        // vertical branch sets all four vertical constraints, clearing those that an earlier bind
        // may have left.
        switch (textPositionMetadata) {
            case "inside":
                binding.viewDim.setVisibility(View.VISIBLE);
                setupImageOverly(model);
                int padding = PixelHelper.dpToPixel(4, displayMetrics);
                String verticalAlignMetadata = curationPagesMetadata.getTextVertAlign(isOnMorePage);
                // "top" pins the text to the cover's top, "bottom" pins it to the cover's bottom,
                // and "middle" or any unknown value pins both ends, which centers the text; the
                // middle case drops vertical padding.
                switch (verticalAlignMetadata) {
                    case "top":
                        infoParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        infoParams.topToTop = binding.imgCover.getId();
                        infoParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                        infoParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                        binding.textContainer.setPadding(padding, padding, padding, padding);
                        break;
                    case "bottom":
                        infoParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        infoParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                        infoParams.bottomToBottom = binding.imgCover.getId();
                        infoParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                        binding.textContainer.setPadding(padding, padding, padding, padding);
                        break;
                    default:
                    case "middle":
                        infoParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        infoParams.topToTop = binding.imgCover.getId();
                        infoParams.bottomToBottom = binding.imgCover.getId();
                        infoParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                        binding.textContainer.setPadding(padding, 0, padding, 0);
                        break;
                }
                break;
            // "outside" and any unknown position hide the overlay and put the text below the cover
            // with 4dp top padding. The text colors go back to the theme's colorText1 because the
            // inside path sets them to white.
            case "outside":
            default:
                binding.viewDim.setVisibility(View.GONE);
                int topMargin = PixelHelper.dpToPixel(4, displayMetrics);
                binding.textContainer.setPadding(0,topMargin,0,0);
                // topToTop is cleared here, so a constraint left by an earlier "inside" bind
                // on this holder does not stay set.
                infoParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                infoParams.topToBottom = binding.imgCover.getId();
                infoParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                infoParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                binding.tvLine1.setTextColor(ThemeHelper.getColorAttr(binding.getRoot().getContext(), R.attr.colorText1));
                binding.tvLine2.setTextColor(ThemeHelper.getColorAttr(binding.getRoot().getContext(), R.attr.colorText1));
                break;
        }
    }

    /**
     * "grid-2" maps to 2, "grid" and "grid-3" to 3, "grid-4" to 4; anything else, including
     * "grid-1" and "scroll", maps to 1.
     */
    private int getGridSpan(String layoutMetadata) {
        int gridSpan = 1;
        switch (layoutMetadata) {
            case "grid-2":
                gridSpan = 2;
                break;
            case "grid":
            case "grid-3":
                gridSpan = 3;
                break;
            case "grid-4":
                gridSpan = 4;
                break;
        }

        return gridSpan;
    }

    /**
     * The text shrinks as more columns share the width: 14sp below 3 columns, 13sp at 3, and 12sp
     * at 4.
     */
    private void setupInfoSize(String layoutMetadata) {
        int gridSpan = getGridSpan(layoutMetadata);
        if (gridSpan < 3) {
            binding.tvLine1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            binding.tvLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (gridSpan == 3) {
            binding.tvLine1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.tvLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            binding.tvLine1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.tvLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * 0 hides both lines and 1 shows only the first; 2 or any other value shows both.
     */
    private void setupTextVisibility(int lineNumber) {
        switch (lineNumber) {
            case 2:
            default:
                binding.tvLine1.setVisibility(View.VISIBLE);
                binding.tvLine2.setVisibility(View.VISIBLE);
                break;
            case 1:
                binding.tvLine1.setVisibility(View.VISIBLE);
                binding.tvLine2.setVisibility(View.GONE);
                break;
            case 0:
                binding.tvLine1.setVisibility(View.GONE);
                binding.tvLine2.setVisibility(View.GONE);
                break;
        }
    }

    private void setupImageOverly(ModelWithAction model) {
        // The overlay starts black and the text white. A TtxModel whose color string is longer
        // than one character is given that color instead. Any exception while reading or parsing
        // the color is caught and leaves the black overlay.
        binding.viewDim.setImageBitmap(BitmapHelper.fromColor(Color.BLACK));
        binding.tvLine1.setTextColor(Color.WHITE);
        binding.tvLine2.setTextColor(Color.WHITE);
        if (model instanceof TtxModel) {
            TtxModel ttxModel = (TtxModel) model;
            try {
                binding.viewDim.setImageBitmap(ttxModel.getColor().length() > 1 ? BitmapHelper.fromColor(Color.parseColor(ttxModel.getColor())) : BitmapHelper.fromColor(Color.BLACK));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindData(ModelWithAction model) {
        // The model must have at least two lines, since both index 0 and index 1 are read.
        PlaceholderUtil.into(binding.imgCover.getContext(), model.getImages().getPlaceholder(), model.getImages().getImage300(), binding.imgCover);
        binding.tvLine1.setText(model.getLines().get(0));
        binding.tvLine2.setText(model.getLines().get(1));
        if (model instanceof TtxModel) {
            TtxModel ttxModel = (TtxModel) model;
            // For a TtxModel whose 300px image string is shorter than 3 characters (empty
            // included), the cover is filled with the model's color instead. If that color cannot
            // be parsed, the app's primary color is used.
            if (ttxModel.getImages().getImage300().isEmpty() || ttxModel.getImages().getImage300().length() < 3) {
                try {
                    Glide.with(binding.imgCover.getContext()).load(BitmapHelper.fromColor(Color.parseColor(ttxModel.getColor()))).into(binding.imgCover);
                } catch (Exception e) {
                    Glide.with(binding.imgCover.getContext()).load(BitmapHelper.fromColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary))).into(binding.imgCover);
                    e.printStackTrace();
                }
            }
        }
    }
}
