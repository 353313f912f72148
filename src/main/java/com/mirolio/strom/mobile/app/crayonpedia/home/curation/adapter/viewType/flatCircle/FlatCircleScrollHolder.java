/*
 * Binds one circle-cover item for a horizontally scrolling row, sizing the square cover as a
 * fraction of the screen width in portrait or its height in landscape. A bind runs the base
 * holder's bind, tags the model with this curation page as its source, sizes and outlines the
 * cover, styles the text, then loads the item's image and text. The cover size and the font size
 * both come from the same size setting, so each size label pairs a cover fraction with a font
 * size.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.viewType.flatCircle;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.content.res.Configuration;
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
import com.mirolio.strom.mobile.app.crayonpedia.databinding.CurationItemCircleScrollBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.image.BitmapHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

public class FlatCircleScrollHolder extends BaseCurationItemHolder {
    /**
     * Inflated once per holder and reused across binds, so every bind sets again each property it
     * touches.
     */
    CurationItemCircleScrollBinding binding;


    public FlatCircleScrollHolder(ViewGroup parent) {
        this(parent, false);
    }

    public FlatCircleScrollHolder(ViewGroup parent, boolean isOnMorePage) {
        this(CurationItemCircleScrollBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false),
                isOnMorePage);
    }

    private FlatCircleScrollHolder(CurationItemCircleScrollBinding binding, boolean isOnMorePage) {

        super(binding.getRoot(), isOnMorePage);
        this.binding = binding;
        FontHelper.Bold(binding.getRoot().getContext(), binding.tvLine1);
    }


    @Override
    public void onBindViewHolder(CurationPagesMetadata pagesMetadata, ModelWithAction model, int numberOfInfo, View.OnClickListener coverClick, View.OnClickListener playVideoClick, CurationAdapter.CurationListener listener) {
        super.onBindViewHolder(pagesMetadata, model, numberOfInfo, coverClick, playVideoClick, listener);
        // Shown first so a recycled cover does not keep the previous item's picture while bindData
        // loads the new one.
        Glide.with(binding.imgCover).load(R.drawable.bg_blur).into(binding.imgCover);
        model.setSourceContentId(pagesMetadata.getCurationPageId());
        model.setSourceContentType("CurationPageContent");

        DisplayMetrics displayMetrics = listener.getBaseActivity().getResources().getDisplayMetrics();
        // Read so the cover sizing can use the screen height instead of the width in landscape.
        int orientation = listener.getBaseActivity().getResources().getConfiguration().orientation;

        setupImageCover(pagesMetadata, displayMetrics, orientation);
        setupInfoText(pagesMetadata, numberOfInfo);

        bindData(model);

        binding.imgCover.setOnClickListener(coverClick);
        binding.imgCover.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so the cover's click listener does not also
            // fire.
            model.onLongClick(listener.getBaseActivity());
            return true;
        });
    }


    private void setupImageCover(CurationPagesMetadata pagesMetadata, DisplayMetrics displayMetrics, int orientation) {
        int size;
        // Portrait uses the width and other orientations use the height, so circles don't grow
        // when the screen turns wide; the divisions below are integer.
        int getScreenWidth = orientation == Configuration.ORIENTATION_PORTRAIT ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        // For a 1080px measure, "extra-small" gives 216px, "small" 270, "medium" or any
        // unrecognised size 360, and "large" 540.
        switch (pagesMetadata.getSize(isOnMorePage)) {
            case "small":
                size = getScreenWidth / 4;
                break;
            default:
            case "medium":
                size = getScreenWidth / 3;
                break;
            case "large":
                size = getScreenWidth / 2;
                break;
            case "extra-small":
                size = getScreenWidth / 5;
                break;
        }
        // Width and height are set equal to keep the cover square, and set on every bind because a
        // recycled holder keeps its previous layout params.
        binding.imgCover.getLayoutParams().width = size;
        binding.imgCover.getLayoutParams().height = size;

        // Set to 1dp or 0 on every bind so a previous item's outline does not carry over.
        binding.imgCover.setBorderWidth(pagesMetadata.isImgOutline(isOnMorePage) ? PixelHelper.dpToPixel(1f, displayMetrics) : 0);
    }

    private void setupInfoText(CurationPagesMetadata pagesMetadata, int numberOfInfo) {
        int textAlign;
        switch (pagesMetadata.getTextAlign(isOnMorePage)) {
            // default sits before "center", so any unrecognised alignment centres both lines.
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

        // Text size follows the same size setting as the cover, not the layout.
        setupInfoSize(pagesMetadata.getSize(isOnMorePage));
        setupTextVisibility(numberOfInfo);
    }

    /**
     * Font steps with cover size: "extra-small" 11sp, "small" 12sp, "medium" or unrecognised 13sp,
     * "large" 14sp, matching the cover's fallback to the medium fraction.
     */
    private void setupInfoSize(String size) {
        switch (size) {
            case "small":
                binding.tvLine1.setTextSize(COMPLEX_UNIT_SP, 12);
                binding.tvLine2.setTextSize(COMPLEX_UNIT_SP, 12);
                break;
            case "medium":
            default:
                binding.tvLine1.setTextSize(COMPLEX_UNIT_SP, 13);
                binding.tvLine2.setTextSize(COMPLEX_UNIT_SP, 13);
                break;
            case "large":
                binding.tvLine1.setTextSize(COMPLEX_UNIT_SP, 14);
                binding.tvLine2.setTextSize(COMPLEX_UNIT_SP, 14);
                break;
            case "extra-small":
                binding.tvLine1.setTextSize(COMPLEX_UNIT_SP, 11);
                binding.tvLine2.setTextSize(COMPLEX_UNIT_SP, 11);
                break;
        }
    }

    private void setupTextVisibility(int numberOfInfo) {
        // Both lines get a visibility in every case; 0 hides both, 1 shows only the first, any
        // other count shows both.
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
                    // If Color.parseColor cannot parse the colour string it throws, and the catch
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
