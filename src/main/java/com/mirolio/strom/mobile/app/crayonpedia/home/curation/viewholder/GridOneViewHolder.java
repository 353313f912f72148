/*
 * Binds one grid item with a follow/unfollow overlay for accounts. For an Account, a tap toggles
 * the scrim: the first tap asks the server whether the account is followed and shows Follow or
 * Unfollow to match, and the next tap hides it; other items use the adapter's onClick. The
 * Account's over flag keeps the overlay state across rebinds, while mBoundAccount and
 * isGettingState stop a late or repeated follow-state request from touching the wrong row.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GridOneViewHolder extends BaseCurationItemHolder {

  public View mBtn;

  public TextView mLowerText;
  public TextView mUpperText;
  public ImageView mImage;
  public ImageView btnPlay;

  public View mLayoutSociety;
  public Button mBtnFollow;
  public Button mBtnUnfollow;
  /**
   * True while an isFollowing request is in flight; further taps start no second request.
   */
  private boolean isGettingState = false;
  /**
   * The Account now bound, or null for other item types; responses for any other account are
   * ignored.
   */
  private Account mBoundAccount;

  public GridOneViewHolder(ViewGroup parent) {
    this(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid1_hits, parent, false));
  }

  private GridOneViewHolder(View itemView) {
    super(itemView, false);

    mBtn = itemView.findViewById(R.id.btn);
    mUpperText = itemView.findViewById(R.id.tv_upper);
    mLowerText = itemView.findViewById(R.id.tv_below);

    mImage = itemView.findViewById(R.id.img_cover_art);
    mLayoutSociety = itemView.findViewById(R.id.layout_scrim);
    mBtnFollow = itemView.findViewById(R.id.btn_follow);
    mBtnUnfollow = itemView.findViewById(R.id.btn_unfollow);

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
    // Set before any click handler, so an in-flight follow check can tell whether this row still
    // shows its account.
    mBoundAccount = data instanceof Account ? (Account) data : null;

    int categoryType = ModelContract.getCategoryInt(data.getContentTypeString());
    //Hide Play button based on project preference and media type
    if (!CustomProject.isShowButtonPlay) {
      btnPlay.setVisibility(View.GONE);
    } else {
      // Types 1, 2, 5, 6, 8 and 12 never show the play button; any other type shows it with
      // onPlayClick.
      switch (categoryType) {
        case 5:
        case 2:
        case 12:
        case 1:
        case 8:
        case 6:
          btnPlay.setVisibility(View.GONE);
          break;
        default:
          btnPlay.setVisibility(View.VISIBLE);
          btnPlay.setOnClickListener(onPlayClick);
          break;
      }
    }
    data.setSourceContentId(metadata.getCurationPageId());
    data.setSourceContentType("CurationPageContent");

    // Needs at least two lines, since get(1) throws on fewer; the second line, not the first,
    // fills the upper text.
    mUpperText.setText(data.getLines().get(1));

    Glide.with(mImage)
        .load(R.drawable.bg_blur)
        .into(mImage);

    String imageUrl = data.getCoverImageMedium();

    PlaceholderUtil.into(mImage.getContext(), data.getPlaceholder(), imageUrl, mImage);

    if (data instanceof Account) {
      Account account = (Account) data;

      // Restores the overlay from the item's own flag, since this view may have shown another item
      // before.
      if (account.isOver()) {
        mLayoutSociety.setVisibility(View.VISIBLE);
      } else {
        mLayoutSociety.setVisibility(View.GONE);
      }

      itemView.setOnClickListener(v -> {
        Account a = (Account) data;
        if (a.isOver()) {
          mLayoutSociety.setVisibility(View.GONE);
          a.setOver(false);
        } else {
          // over is set to true at once, before the response arrives, so a second tap hides the
          // scrim and clears the flag again.
          getStateFollow(a);
          a.setOver(true);
        }
      });
    } else {
      itemView.setOnClickListener(onClick);
    }

    //Long click is handled by the item itself
    itemView.setOnLongClickListener(v -> {
      data.onLongClick(listener.getBaseActivity());
      return true;
    });
  }

  private void getStateFollow(Account account) {
    if (isGettingState)
      return;
    isGettingState = true;
    ServiceGenerator.createServiceWithAuth(AccountsService.class, itemView.getContext())
        .isFollowing(account.getId())
        .enqueue(new Callback<Void>() {
          @Override
          public void onResponse(Call<Void> call, Response<Void> response) {
            // Stale response: the row was rebound to another item, so only the in-flight flag is
            // cleared.
            if (mBoundAccount != account) {
              isGettingState = false;
              return;
            }
            // A successful isFollowing response means the account is already followed and offers
            // Unfollow; any error status offers Follow. Example: a 404 shows the Follow button.
            if (response.isSuccessful()) {
              mLayoutSociety.setVisibility(View.VISIBLE);
              mBtnUnfollow.setVisibility(View.VISIBLE);
              mBtnFollow.setVisibility(View.GONE);
              mBtnUnfollow.setOnClickListener(v -> unFollow(account.getId()));
            } else {
              mLayoutSociety.setVisibility(View.VISIBLE);
              mBtnUnfollow.setVisibility(View.GONE);
              mBtnFollow.setVisibility(View.VISIBLE);
              mBtnFollow.setOnClickListener(v -> follow(account.getId()));
            }
            isGettingState = false;
          }

          @Override
          public void onFailure(Call<Void> call, Throwable t) {
            // A network failure shows nothing, and the scrim stays hidden.
            isGettingState = false;
          }
        });
  }

  /**
   * Hides the overlay right away and sends the request; the response is not used to update this
   * row.
   */
  private void unFollow(String id) {
    mLayoutSociety.setVisibility(View.GONE);
    ServiceGenerator.createServiceWithAuth(AccountsService.class, itemView.getContext())
        .unfollow(id)
        .enqueue(new BaseCallback<Void>() {
          @Override
          public void onSuccess(Call<Void> call, Response<Void> response) {

          }
        });
  }

  private void follow(String id) {
    mLayoutSociety.setVisibility(View.GONE);
    ServiceGenerator.createServiceWithAuth(AccountsService.class, itemView.getContext())
        .follow(id)
        .enqueue(new BaseCallback<Void>() {
          @Override
          public void onSuccess(Call<Void> call, Response<Void> response) {

          }
        });
  }

  @Override
  public void onSelectCompleted(boolean isSelected) {

  }
}
