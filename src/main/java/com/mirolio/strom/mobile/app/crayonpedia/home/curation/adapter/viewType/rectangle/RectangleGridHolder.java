/*
 * Binds one rectangle curation card: a cover image, an optional dim overlay, up to two text lines
 * and a LIVE/OFF badge for radio items. onBindViewHolder tags the item with the page id as its
 * source, then sets cover corners and outline, then text alignment, size, visibility, colour and
 * anchoring, and finally loads the image, texts and badge. getGridSpan turns the layout string
 * into a column count, which picks both the corner radius and the text size. Holders are recycled,
 * so each branch sets visibility, colours, margins and anchors again instead of relying on what
 * the view held before.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.rectangle;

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
import com.mirolio.strom.mobile.app.crayonpedia.databinding.CurationItemRectangleBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.image.BitmapHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

public class RectangleGridHolder extends BaseCurationItemHolder {

    /**
     * View binding for the inflated card, set once in the constructor and reused for every bind.
     */
    CurationItemRectangleBinding binding;

    public RectangleGridHolder(ViewGroup parentView) {
        this(parentView, false);
    }

    public RectangleGridHolder(ViewGroup parentView, boolean isOnMorePage) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        this(CurationItemRectangleBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false), isOnMorePage);
    }

    private RectangleGridHolder(CurationItemRectangleBinding binding, boolean isOnMorePage) {
        super(binding.getRoot(), isOnMorePage);
        this.binding = binding;
        // The bold font is set once at construction rather than per bind, so it stays on the view
        // across recycling.
        FontHelper.Bold(binding.getRoot().getContext(), binding.tvLine1);
    }

    @Override
    public void onSelectCompleted(boolean isOnMorePage) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPageMetadata, ModelWithAction modelWithAction, int lineNum, View.OnClickListener onCoverClick, View.OnClickListener onPlayClick, CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPageMetadata, modelWithAction, lineNum, onCoverClick, onPlayClick, curationListener);

        // A blurred drawable is loaded first; bindData later starts another Glide load into the
        // same view, and Glide replaces this request with that one.
        Glide.with(binding.imgCover).load(R.drawable.bg_blur).into(binding.imgCover);

        // The model object itself is changed here, so the page id stays on it after the bind.
        modelWithAction.setSourceContentId(curationPageMetadata.getCurationPageId());
        modelWithAction.setSourceContentType("CurationPageContent");

        // Display metrics from the listener's activity feed every dp-to-pixel conversion below.
        DisplayMetrics displayMetrics = curationListener.getBaseActivity().getResources().getDisplayMetrics();

        setupImageCover(curationPageMetadata, displayMetrics);

        setupInfoText(curationPageMetadata, modelWithAction, displayMetrics, lineNum);


        bindData(modelWithAction);

        binding.imgCover.setOnClickListener(onCoverClick);
        // Returning true consumes the long press, so the cover's click listener does not also fire
        // for it.
        binding.imgCover.setOnLongClickListener(view -> {
            modelWithAction.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }

    /*
     *
     * Set image cover Params
     *   -ImageCover
     *       Round, Outline
     * */
    private void setupImageCover(CurationPagesMetadata curationPageMetadata, DisplayMetrics displayMetrics) {
        // Corners are 4 dp for four columns (grid-4), 6 dp for any other layout, and 0 when the
        // page does not ask for rounding.
        int gridSpan = getGridSpan(curationPageMetadata.getLayout());

        int roundedPixel = 0;
        if (curationPageMetadata.isImgRounded(isOnMorePage)) {
            roundedPixel = PixelHelper.dpToPixel(gridSpan >= 4 ? 4 : 6, displayMetrics);
        }

        binding.imgCover.setCornerRadius(roundedPixel);
        binding.viewDim.setCornerRadius(roundedPixel);

        // With an outline, the dim overlay is inset by the 1 dp border width so it stays inside
        // the border; without one, margins and border both go back to zero for a recycled view.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewDim.getLayoutParams();
        if (curationPageMetadata.isImgOutline(isOnMorePage)) {
            int outlinePixel = PixelHelper.dpToPixel(1, displayMetrics);
            layoutParams.setMargins(outlinePixel, outlinePixel, outlinePixel, outlinePixel);
            binding.imgCover.setBorderWidth((float) outlinePixel);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            binding.imgCover.setBorderWidth(0f);
        }
    }

    /*
     *
     * Set Info Text Params
     *   -TextInfo
     *       textAlign    left, center, right
     *       textVertAlign    top, middle, bottom
     *       textPosition    outside, inside
     * */
    private void setupInfoText(CurationPagesMetadata curationPageMetadata, ModelWithAction modelWithAction, DisplayMetrics displayMetrics, int lineNum) {
        int gravity;
        // Any value other than "left" or "right" centres both lines.
        switch (curationPageMetadata.getTextAlign(isOnMorePage)) {
            case "left":
                gravity = Gravity.START;
                break;
            case "right":
                gravity = Gravity.END;
                break;
            case "center":
            default:
                gravity = Gravity.CENTER;
        }
        binding.tvLine1.setGravity(gravity);
        binding.tvLine2.setGravity(gravity);

        setupInfoSize(curationPageMetadata.getLayout());

        setupTextVisibility(lineNum);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.textContainer.getLayoutParams();
        switch (curationPageMetadata.getTextPosition(isOnMorePage)) {
            case "inside":
                // Text sits over the cover here, so the dim overlay is shown and setupImageOverly
                // turns the text white.
                binding.viewDim.setVisibility(View.VISIBLE);

                setupImageOverly(modelWithAction);

                int p = PixelHelper.dpToPixel(4, displayMetrics);

                // A value of -1 clears a constraint. Each case clears the anchors it does not use,
                // so an anchor left by an earlier bind cannot pull the text elsewhere.
                switch (curationPageMetadata.getTextVertAlign(isOnMorePage)) {
                    case "top":
                        // Only topToTop stays set, pinning the text to the cover's top edge with 4
                        // dp padding on every side.
                        layoutParams.topToBottom = -1;
                        layoutParams.topToTop = binding.imgCover.getId();
                        layoutParams.bottomToBottom = -1;
                        layoutParams.bottomToTop = -1;

                        binding.textContainer.setPadding(p, p, p, p);
                        break;
                    case "bottom":
                        layoutParams.topToBottom = -1;
                        layoutParams.topToTop = -1;
                        layoutParams.bottomToBottom = binding.imgCover.getId();
                        layoutParams.bottomToTop = -1;
                        binding.textContainer.setPadding(p, p, p, p);
                        break;
                    case "middle":
                    default:
                        layoutParams.topToBottom = -1;
                        // Anchoring both top and bottom to the cover centres the text vertically
                        // within it, with horizontal padding only.
                        layoutParams.topToTop = binding.imgCover.getId();
                        layoutParams.bottomToBottom = binding.imgCover.getId();
                        layoutParams.bottomToTop = -1;
                        binding.textContainer.setPadding(p, 0, p, 0);
                        break;
                }
                break;
            case "outside":
            default:
                binding.viewDim.setVisibility(View.GONE);

                binding.textContainer.setPadding(0, PixelHelper.dpToPixel(4, displayMetrics), 0, 0);

                // All four vertical anchors are reset here, so a topToTop left by an earlier
                // "top" or "middle" bind does not stay in place.
                layoutParams.topToBottom = binding.imgCover.getId();
                layoutParams.topToTop = -1;
                layoutParams.bottomToBottom = -1;
                layoutParams.bottomToTop = -1;

                // Outside text sits on the page background, so it takes the theme's text colour
                // instead of the white set for inside text.
                binding.tvLine1.setTextColor(ThemeHelper.getColorAttr(binding.getRoot().getContext(), R.attr.colorText1));
                binding.tvLine2.setTextColor(ThemeHelper.getColorAttr(binding.getRoot().getContext(), R.attr.colorText1));
                break;
        }
    }

    /*
     * setup Text Size base on type of layout
     * */
    private void setupInfoSize(String curationPageLayout) {
        // One or two columns give 14 sp, three give 13 sp and four give 12 sp. For example, "grid"
        // maps to 3 and gets 13 sp, while "scroll" maps to 1 and gets 14 sp.
        int gridSpan = getGridSpan(curationPageLayout);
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

    /*
     * setup Text visibility base on Viewtype
     * */
    private void setupTextVisibility(int lineNum) {
        // lineNum comes from the adapter's view type: 0 hides both lines, 1 shows only the first,
        // and 2 or any other value shows both.
        switch (lineNum) {
            case 0:
                binding.tvLine1.setVisibility(View.GONE);
                binding.tvLine2.setVisibility(View.GONE);
                break;
            case 1:
                binding.tvLine1.setVisibility(View.VISIBLE);
                binding.tvLine2.setVisibility(View.GONE);
                break;
            default:
                binding.tvLine1.setVisibility(View.VISIBLE);
                binding.tvLine2.setVisibility(View.VISIBLE);
        }
    }

    private void setupImageOverly(ModelWithAction modelWithAction) {
        // Black is set first, so an item that is not a TtxModel, or a colour string that fails to
        // parse, still ends up with a black overlay.
        binding.viewDim.setImageBitmap(BitmapHelper.fromColor(Color.BLACK));

        binding.tvLine1.setTextColor(Color.WHITE);
        binding.tvLine2.setTextColor(Color.WHITE);

        if (modelWithAction instanceof TtxModel) {
            TtxModel model = (TtxModel) modelWithAction;
            try {
                // A colour string of one character or fewer counts as absent and also gives black.
                binding.viewDim.setImageBitmap(model.getColor().length() > 1 ? BitmapHelper.fromColor(Color.parseColor(model.getColor())) : BitmapHelper.fromColor(Color.BLACK));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void bindData(ModelWithAction modelWithAction) {
        PlaceholderUtil.into(binding.imgCover.getContext(), modelWithAction.getImages().getPlaceholder(), modelWithAction.getImages().getImage300(), binding.imgCover);

        // getLines() needs at least two entries, because index 1 is read without a size check.
        binding.tvLine1.setText(modelWithAction.getLines().get(0));
        binding.tvLine2.setText(modelWithAction.getLines().get(1));

        if (modelWithAction instanceof TtxModel) {
            TtxModel model = (TtxModel) modelWithAction;
            // An image string shorter than three characters, the empty one included, counts as
            // missing, so the cover becomes a solid block of the model's colour. If that colour
            // cannot be parsed, the theme's primary colour is used instead.
            if (model.getImages().getImage300().isEmpty() || model.getImages().getImage300().length() < 3) {
                try {
                    Glide.with(binding.imgCover.getContext()).load(BitmapHelper.fromColor(Color.parseColor(model.getColor()))).into(binding.imgCover);
                } catch (Exception exception) {
                    Glide.with(binding.imgCover.getContext()).load(BitmapHelper.fromColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary))).into(binding.imgCover);

                    exception.printStackTrace();
                }
            }
        }

        // category 4 holds radio content
        if (ModelContract.getCategoryInt(modelWithAction.getContentTypeString()) == 4) {
            // The cast relies on category 4 content being a Radio instance.
            Radio radio = (Radio) modelWithAction;
            if (radio.isStreamStatManual()) {

                // Only the exact string "1" counts as live; any other manual value shows OFF on a
                // grey badge.
                if (radio.getStat_stream_manual().equals("1")) {
                    binding.tvStatStream.setText("LIVE");
                    binding.tvStatStream.setBackgroundResource(R.drawable.background_badge_red);
                } else {
                    binding.tvStatStream.setText("OFF");
                    binding.tvStatStream.setBackgroundResource(R.drawable.background_badge_grey);
                }
                binding.tvStatStream.setVisibility(View.VISIBLE);
            } else {
                // The badge is hidden in both remaining branches, so a recycled holder that last
                // showed a radio item does not keep it.
                binding.tvStatStream.setVisibility(View.GONE);
            }
        } else {
            binding.tvStatStream.setVisibility(View.GONE);
        }

    }

    /**
     * Maps the layout string to a column count: "grid-2" gives 2, "grid" and "grid-3" give 3,
     * "grid-4" gives 4, and anything else, such as "grid-1" or "scroll", gives 1.
     */
    private int getGridSpan(String layout) {
        switch (layout) {
            case "grid-2":
                return 2;
            case "grid-3":
            case "grid":
                return 3;
            case "grid-4":
                return 4;
        }
        return 1;
    }
}
