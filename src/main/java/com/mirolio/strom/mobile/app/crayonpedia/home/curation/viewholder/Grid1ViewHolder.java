/*
 * Binds one item of a one-column grid section: cover image, lower text line and play button, with
 * tap and long-press handlers. The base class bind runs first, then this class sets the image,
 * text and clicks, and Account items get a tap that only hides the scrim overlay.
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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

public class Grid1ViewHolder extends BaseCurationItemHolder {

  public View mBtn;

  public TextView mLowerText;
  public TextView mUpperText;
  public ImageView mImage;
  public ImageView btnPlay;

  private View mLayoutSociety;

  public Grid1ViewHolder(ViewGroup parent) {
    this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_grid_1, parent, false));
  }

  private Grid1ViewHolder(View itemView) {
    super(itemView, false);

    mBtn = itemView.findViewById(R.id.btn);
    mUpperText = (TextView) itemView.findViewById(R.id.tv_upper);
    mLowerText = itemView.findViewById(R.id.tv_below);

    FontHelper.Bold(itemView.getContext(), mUpperText);

    mImage = itemView.findViewById(R.id.img_cover_art);
    mLayoutSociety = itemView.findViewById(R.id.layout_scrim);

    btnPlay = itemView.findViewById(R.id.btn_play);
  }

  @Override
  public void onBindViewHolder(CurationPagesMetadata metadata,
      ModelWithAction data,
      int position,
      View.OnClickListener onClick,
      View.OnClickListener onPlayClick,
      CurationAdapter.CurationListener listener) {
    super.onBindViewHolder(metadata, data, position, onClick, onPlayClick, listener);

    // The play icon is reloaded through Glide on every bind, scaled with fitCenter.
    Glide.with(itemView.getContext())
        .load(R.drawable.ic_play_circle_mini_mini)
        .apply(new RequestOptions().fitCenter())
        .into(btnPlay);

    int categoryType = ModelContract.getCategoryInt(data.getContentTypeString());

    //Hide Play button based on project preference and media type
    if (!CustomProject.isShowButtonPlay) {
      btnPlay.setVisibility(View.GONE);
    } else {
      // Whichever branch runs, the button ends hidden; only types other than 5 and 12 also get
      // onPlayClick attached.
      switch (categoryType) {
        case 5:
        case 12:

          btnPlay.setVisibility(View.GONE);
          break;
        default:

          btnPlay.setVisibility(View.GONE);
          btnPlay.setOnClickListener(onPlayClick);
          break;
      }
    }

    // Tags the item with this curation page as its source before the click handlers are set.
    data.setSourceContentId(metadata.getCurationPageId());
    data.setSourceContentType("CurationPageContent");

    // Only the first line is used; with no lines the lower text is left as it was.
    if (data.getLines().size() > 0) {

      mLowerText.setText(data.getLines().get(0));
    }

    String imageUrl = data.getCoverImageExtraLarge();
    // bg_blur goes into the view first, then PlaceholderUtil gets the placeholder and the
    // extra-large cover URL for the same view.
    Glide.with(mImage)
        .load(R.drawable.bg_blur)
        .into(mImage);

    PlaceholderUtil.into(mImage.getContext(), data.getPlaceholder(), imageUrl, mImage);

    // For an Account, a tap only hides the scrim if it is showing; other items use the adapter's
    // onClick.
    if (data instanceof Account) {
      itemView.setOnClickListener(v -> {
        if (mLayoutSociety.getVisibility() == View.VISIBLE) {
          mLayoutSociety.setVisibility(View.GONE);
        }
      });
    } else {
      itemView.setOnClickListener(onClick);
    }
    //Long click is handled by the item itself
    itemView.setOnLongClickListener(v -> {
      data.onLongClick(listener.getBaseActivity());
      // Returning true consumes the long press, so no normal click follows it.
      return true;
    });
  }


  @Override
  public void onSelectCompleted(boolean isSelected) {

  }
}
