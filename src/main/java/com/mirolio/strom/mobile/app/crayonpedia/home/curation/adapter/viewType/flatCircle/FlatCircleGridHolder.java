/*
 * Binds one circle-cover item shown in a grid cell: a cover image with an optional outline and up
 * to two text lines whose alignment, size and visibility come from the page metadata. A bind runs
 * the base holder's bind, tags the model with this curation page as its source, styles the cover
 * and text, then loads the item's image and text. A TtxModel with no usable image URL gets a solid
 * colour fill instead.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatCircle;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.CurationItemCircleBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.image.BitmapHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

public class FlatCircleGridHolder extends BaseCurationItemHolder {
    /**
     * Inflated once per holder and reused across binds, so each bind has to set every view
     * property it touches again.
     */
    CurationItemCircleBinding binding;


    public FlatCircleGridHolder(ViewGroup parent) {
        this(parent, false);
    }

    /**
     * isOnMorePage goes to the base holder and is passed to the metadata getters for outline and
     * text alignment; the one-argument constructor uses false.
     */
    public FlatCircleGridHolder(ViewGroup parent, boolean isOnMorePage) {
        this(CurationItemCircleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false),
                isOnMorePage);
    }

    private FlatCircleGridHolder(CurationItemCircleBinding binding, boolean isOnMorePage) {
        super(binding.getRoot(), isOnMorePage);
        this.binding = binding;
        // The bold font is applied once at construction rather than on each bind.
        FontHelper.Bold(binding.getRoot().getContext(), binding.tvLine1);
    }


    @Override
    public void onBindViewHolder(CurationPagesMetadata pagesMetadata, ModelWithAction model, int numberOfInfo, View.OnClickListener coverClick, View.OnClickListener playVideoClick, CurationAdapter.CurationListener listener) {
        super.onBindViewHolder(pagesMetadata, model, numberOfInfo, coverClick, playVideoClick, listener);
        // The blur is set before bindData starts the item's own image load into the same view, so
        // the cover does not keep a previous item's picture while loading.
        Glide.with(binding.imgCover).load(R.drawable.bg_blur).into(binding.imgCover);
        // These tags are written onto the model object passed in, so they remain on it after this
        // holder is recycled.
        model.setSourceContentId(pagesMetadata.getCurationPageId());
        model.setSourceContentType("CurationPageContent");

        DisplayMetrics displayMetrics = listener.getBaseActivity().getResources().getDisplayMetrics();

        setupImageCover(pagesMetadata, displayMetrics);
        setupInfoText(pagesMetadata, numberOfInfo);

        bindData(model);
        binding.imgCover.setOnClickListener(coverClick);
        // Returning true consumes the long press, so the cover's click listener does not also
        // fire.
        binding.imgCover.setOnLongClickListener(v -> {
            model.onLongClick(listener.getBaseActivity());
            return true;
        });
    }

    private void setupImageCover(CurationPagesMetadata pagesMetadata, DisplayMetrics displayMetrics) {
        // The border is written on every bind, 1dp or 0, so a recycled holder drops an outline
        // left by a previous item.
        binding.imgCover.setBorderWidth(pagesMetadata.isImgOutline(isOnMorePage) ? PixelHelper.dpToPixel(1f, displayMetrics) : 0);
    }

    private void setupInfoText(CurationPagesMetadata pagesMetadata, int numberOfInfo) {
        int textAlign;
        // default sits before "center", so any unrecognised alignment centres both lines.
        switch (pagesMetadata.getTextAlign(isOnMorePage)) {
            default:
            case "center":
                textAlign = Gravity.CENTER;
                break;
            case "left":
                textAlign = Gravity.START;
                break;
            case "right":
                textAlign = Gravity.END;
                break;
        }
        binding.tvLine1.setGravity(textAlign);
        binding.tvLine2.setGravity(textAlign);

        setupInfoSize(pagesMetadata.getLayout());
        setupTextVisibility(numberOfInfo);
    }

    /**
     * "grid" and "grid-3" give 3 columns, "grid-2" 2, "grid-4" 4, and "grid-1" or anything else 1;
     * the default label in the middle does not stop later cases from matching.
     */
    private int getGridSpan(String layout) {
        int gridSpan;
        switch (layout) {
            case "grid":
            case "grid-3":
                gridSpan = 3;
                break;
            case "grid-2":
                gridSpan = 2;
                break;
            case "grid-1":
            default:
                gridSpan = 1;
                break;
            case "grid-4":
                gridSpan = 4;
                break;
        }
        return gridSpan;
    }

    /**
     * Text shrinks as columns grow: fewer than 3 gives 14sp, exactly 3 gives 13sp, and 4 gives
     * 12sp; e.g. "grid" yields span 3 and 13sp.
     */
    private void setupInfoSize(String layout) {
        if (getGridSpan(layout) < 3) {
            binding.tvLine1.setTextSize(COMPLEX_UNIT_SP, 14);
            binding.tvLine2.setTextSize(COMPLEX_UNIT_SP, 14);
        } else if (getGridSpan(layout) == 3) {
            binding.tvLine1.setTextSize(COMPLEX_UNIT_SP, 13);
            binding.tvLine2.setTextSize(COMPLEX_UNIT_SP, 13);
        } else {
            binding.tvLine1.setTextSize(COMPLEX_UNIT_SP, 12);
            binding.tvLine2.setTextSize(COMPLEX_UNIT_SP, 12);
        }
    }

    private void setupTextVisibility(int numberOfInfo) {
        // Both lines get a visibility in every case so recycled holders drop an earlier state; 0
        // hides both, 1 shows only the first, any other count shows both.
        switch (numberOfInfo) {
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
                break;
        }
    }

    private void bindData(ModelWithAction model) {
        PlaceholderUtil.into(binding.imgCover.getContext(), model.getImages().getPlaceholder(), model.getImages().getImage300(), binding.imgCover);
        // getLines() must hold at least two entries, since indexes 0 and 1 are read directly.
        binding.tvLine1.setText(model.getLines().get(0));
        binding.tvLine2.setText(model.getLines().get(1));

        if (model instanceof TtxModel) {
            TtxModel ttxModel = (TtxModel) model;
            // An image URL shorter than three characters counts as missing, and the cover then
            // shows a flat bitmap of the model's own colour.
            if (ttxModel.getImages().getImage300().isEmpty() || ttxModel.getImages().getImage300().length() < 3)
                try {
                    // Color.parseColor throws on a colour string it cannot parse; the catch then
                    // fills the cover with the app's primary colour.
                    Glide.with(binding.imgCover.getContext())
                            .load(BitmapHelper.fromColor(Color.parseColor(ttxModel.getColor())))
                            .into(binding.imgCover);
                } catch (Exception e) {
                    Glide.with(binding.imgCover.getContext())
                            .load(
                                    BitmapHelper.fromColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary))
                            )
                            .into(binding.imgCover);
                    e.printStackTrace();
                }

        }
    }

    @Override
    public void onSelectCompleted(boolean isInMultiSelectionMode) {

    }
}
