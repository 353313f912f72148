/*
 * Binds one vertical rectangle curation tile from a ModelWithAction and the section metadata.
 * onBindViewHolder runs the base bind and records the curation page as the model's source. It then
 * styles the cover's corners and outline, places and colours the two text rows either over a
 * dimmed cover or below it, and finally loads the image and text. Each bind sets every style it
 * touches in all branches, because a recycled holder would otherwise keep what the previous item
 * applied.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.rectangleVertical;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.CurationItemRectangleVertBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.image.BitmapHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

public class RectangleVerticalGridHolder extends BaseCurationItemHolder {

    private CurationItemRectangleVertBinding binding;

    public RectangleVerticalGridHolder(ViewGroup parent) {
        this(parent, false);
    }

    /**
     * The onMorePage flag is passed to the base holder as isOnMorePage, and every metadata getter
     * below receives it to choose which set of display settings applies.
     */
    public RectangleVerticalGridHolder(ViewGroup parent, boolean onMorePage) {
        this(CurationItemRectangleVertBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), onMorePage);
    }

    private RectangleVerticalGridHolder(CurationItemRectangleVertBinding varBinding, boolean onMorePage) {
        super(varBinding.getRoot(), onMorePage);
        this.binding = varBinding;

        // Only the first text row is made bold, and this is done once at construction because no
        // bind changes the font.
        FontHelper.Bold(binding.getRoot().getContext(), varBinding.tvLine1);
    }

    @Override
    public void onBindViewHolder(
            CurationPagesMetadata curationPagesMetadata,
            ModelWithAction data,
            int lineNumber,
            View.OnClickListener onCoverClick,
            View.OnClickListener onPlayClick,
            CurationAdapter.CurationListener curationListener) {

        super.onBindViewHolder(curationPagesMetadata, data, lineNumber, onCoverClick, onPlayClick, curationListener);
        // Loads the blur background first so a recycled cover stops showing the previous item's
        // picture; bindData then loads the real image over it.
        Glide.with(binding.imgCover).load(R.drawable.bg_blur).into(binding.imgCover);

        // These calls mutate the passed model itself, tagging it with the curation page it was
        // shown from before any click handler can use it.
        data.setSourceContentId(curationPagesMetadata.getCurationPageId());
        data.setSourceContentType("CurationPageContent");

        DisplayMetrics metrics = curationListener.getBaseActivity().getResources().getDisplayMetrics();
        setupImageCover(curationPagesMetadata, metrics);
        setupInfoText(curationPagesMetadata, data, metrics, lineNumber);
        bindData(data);

        binding.imgCover.setOnClickListener(onCoverClick);
        binding.imgCover.setOnLongClickListener(view -> {
            data.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }

    private void setupImageCover(CurationPagesMetadata curationPagesMetadata, DisplayMetrics metrics) {
        int gridSpan = getGridSpan(curationPagesMetadata.getLayout());
        // Corner radius applies only when the metadata asks for rounded images, and it shrinks on
        // dense grids: grid-4 gives 4dp, while grid-2 gives 6dp. The dim overlay gets the same
        // radius so its corners match the cover's.
        int borderRadius = curationPagesMetadata.isImgRounded(isOnMorePage) ? PixelHelper.dpToPixel(gridSpan >= 4 ? 4f : 6f, metrics) : 0;
        binding.imgCover.setCornerRadius((float) borderRadius);
        binding.viewDim.setCornerRadius((float) borderRadius);

        ConstraintLayout.LayoutParams dimParam = (ConstraintLayout.LayoutParams) binding.viewDim.getLayoutParams();
        // With an outline, the cover gets a 1dp border and the dim view is inset by the same 1dp
        // on every side, so the overlay sits inside the border.
        if (curationPagesMetadata.isImgOutline(isOnMorePage)) {
            int padding = PixelHelper.dpToPixel(1f, metrics);
            dimParam.setMargins(padding, padding, padding, padding);
            binding.imgCover.setBorderWidth((float) padding);
        } else {
            dimParam.setMargins(0, 0, 0, 0);
            binding.imgCover.setBorderWidth(0f);
        }
    }

    private void setupInfoText(CurationPagesMetadata curationPagesMetadata, ModelWithAction data, DisplayMetrics metrics, int lineNumber) {
        int gravity;
        // Left and right set both absolute and relative gravity; "center" and any unknown value
        // centre both rows.
        switch (curationPagesMetadata.getTextAlign(isOnMorePage)) {
            case "left":
                gravity = Gravity.LEFT | Gravity.START;
                break;
            case "right":
                gravity = Gravity.RIGHT | Gravity.END;
                break;
            case "center":
            default:
                gravity = Gravity.CENTER;
                break;
        }
        binding.tvLine1.setGravity(gravity);
        binding.tvLine2.setGravity(gravity);
        setupInfoSize(curationPagesMetadata.getLayout());


        // Visibility is applied before positioning, so with zero rows the text container is still
        // anchored but shows nothing.
        setupTextVisibility(lineNumber);
        ConstraintLayout.LayoutParams textContainerParam = (ConstraintLayout.LayoutParams) binding.textContainer.getLayoutParams();
        switch (curationPagesMetadata.getTextPosition(isOnMorePage)) {
            case "inside":
                binding.viewDim.setVisibility(View.VISIBLE);
                // Sets the overlay bitmap and turns both rows white so the text reads on the
                // dimmed cover.
                setupImageOverly(data);

                int padding = PixelHelper.dpToPixel(4f, metrics);
                // Every case assigns all four vertical anchors, which clears whatever an earlier
                // bind left. "middle", the default, anchors top and bottom to the cover to centre
                // the text and drops the vertical padding.
                switch (curationPagesMetadata.getTextVertAlign(isOnMorePage)) {
                    case "bottom":
                        textContainerParam.topToBottom = ConstraintSet.UNSET;
                        textContainerParam.topToTop = ConstraintSet.UNSET;
                        textContainerParam.bottomToBottom = binding.imgCover.getId();
                        textContainerParam.bottomToTop = ConstraintSet.UNSET;
                        binding.textContainer.setPadding(padding, padding, padding, padding);
                        break;
                    case "top":
                        textContainerParam.topToBottom = ConstraintSet.UNSET;
                        textContainerParam.topToTop = binding.imgCover.getId();
                        textContainerParam.bottomToBottom = ConstraintSet.UNSET;
                        textContainerParam.bottomToTop = ConstraintSet.UNSET;
                        binding.textContainer.setPadding(padding, padding, padding, padding);
                        break;
                    case "middle":
                    default:
                        textContainerParam.topToBottom = ConstraintSet.UNSET;
                        textContainerParam.topToTop = binding.imgCover.getId();
                        textContainerParam.bottomToBottom = binding.imgCover.getId();
                        textContainerParam.bottomToTop = ConstraintSet.UNSET;
                        binding.textContainer.setPadding(padding, 0, padding, 0);
                        break;
                }
                break;
            case "outside":
            default:
                // Text sits below the cover with no overlay and only 4dp of top padding.
                binding.viewDim.setVisibility(View.GONE);
                binding.textContainer.setPadding(0, PixelHelper.dpToPixel(4f, metrics), 0, 0);
                // All four vertical anchors are reset, so constraints from an earlier "inside"
                // bind cannot combine with the new ones.
                textContainerParam.topToBottom = binding.imgCover.getId();
                textContainerParam.topToTop = ConstraintSet.UNSET;
                textContainerParam.bottomToBottom = ConstraintSet.UNSET;
                textContainerParam.bottomToTop = ConstraintSet.UNSET;

                // The theme text colour is restored here because an earlier "inside" bind of this
                // holder may have left both rows white.
                binding.tvLine1.setTextColor(ThemeHelper.getColorAttr(binding.getRoot().getContext(), R.attr.colorText1));
                binding.tvLine2.setTextColor(ThemeHelper.getColorAttr(binding.getRoot().getContext(), R.attr.colorText1));
                break;
        }
    }

    /**
     * "grid" counts as three columns, like "grid-3". "grid-1", "scroll" and any unknown layout
     * give 1, so this span feeds only radius and text size, not the actual layout.
     */
    private int getGridSpan(String gridString) {
        switch (gridString) {
            case "grid-2":
                return 2;
            case "grid":
            case "grid-3":
                return 3;
            case "grid-4":
                return 4;
            case "grid-1":
            default:
                return 1;
        }
    }

    /**
     * The font shrinks as columns increase: grid-2 gives 14sp, "grid" or grid-3 give 13sp, and
     * grid-4 gives 12sp.
     */
    private void setupInfoSize(String gridString) {
        int size = getGridSpan(gridString);
        if (size < 3) {
            binding.tvLine1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            binding.tvLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (size == 3) {
            binding.tvLine1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.tvLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            binding.tvLine1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.tvLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    private void setupTextVisibility(int lineNumber) {
        // 0 hides both rows and 1 shows only the first. 2 and any other value show both.
        switch (lineNumber) {
            case 0:
                binding.tvLine1.setVisibility(View.GONE);
                binding.tvLine2.setVisibility(View.GONE);
                break;
            case 1:
                binding.tvLine1.setVisibility(View.VISIBLE);
                binding.tvLine2.setVisibility(View.GONE);
                break;
            case 2:
            default:
                binding.tvLine1.setVisibility(View.VISIBLE);
                binding.tvLine2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Starts from a black overlay so every model, TtxModel or not, gets one. A TtxModel whose
     * colour string is longer than one character replaces it with that colour; if parsing throws,
     * the exception is caught and the black overlay stays.
     */
    private void setupImageOverly(ModelWithAction data) {
        binding.viewDim.setImageBitmap(BitmapHelper.fromColor(Color.BLACK));
        binding.tvLine1.setTextColor(Color.WHITE);
        binding.tvLine2.setTextColor(Color.WHITE);

        if (data instanceof TtxModel) {
            TtxModel ttxModel = (TtxModel) data;
            try {
                binding.viewDim.setImageBitmap(
                        ttxModel.getColor().length() > 1
                                ? BitmapHelper.fromColor(Color.parseColor(ttxModel.getColor()))
                                : BitmapHelper.fromColor(Color.BLACK));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindData(ModelWithAction data) {
        // The placeholder image and the 300-size image come from the model. The model must supply
        // at least two lines, because the second row reads index 1 unconditionally.
        PlaceholderUtil.into(binding.imgCover.getContext(),
                data.getImages().getPlaceholder(),
                data.getImages().getImage300(), binding.imgCover);
        binding.tvLine1.setText(data.getLines().get(0));
        binding.tvLine2.setText(data.getLines().get(1));

        if (data instanceof TtxModel) {
            TtxModel ttxModel = (TtxModel) data;

            // For a TtxModel whose 300-size image URL is shorter than three characters, the cover
            // is replaced with a solid bitmap of the model's colour, loaded after the placeholder
            // request. If that colour cannot be parsed, the theme's primary colour is used
            // instead.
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

    @Override
    public void onSelectCompleted(boolean isFocusedOrSelect) {
        //no animation
    }
}
