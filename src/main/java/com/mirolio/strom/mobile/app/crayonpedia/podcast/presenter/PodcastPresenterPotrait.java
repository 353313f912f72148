/*
 * Portrait presenter for a podcast detail screen. getView inflates fragment_podcast and stores its
 * views in fields, so it must run before any bind, comment or scroll method. bindData, bindStats
 * and bindLikeState then fill those views from an Upload, its Stats and the viewer's LikeResponse.
 * Taps are forwarded to the PodcastFragmentListener or its base activity. App bar scrolling drives
 * the header alpha, the title position and the cover margins, with prevY carrying the last seen
 * position between callbacks.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcast.presenter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.svaraPage.SvaraHeaderPageHelper;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;
import com.mirolio.strom.mobile.app.crayonpedia.upload.UploadFragment;
import com.google.android.material.appbar.AppBarLayout;

import id.styatmoko.readmore.ReadMore;

import java.text.SimpleDateFormat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PodcastPresenterPotrait extends BasePodcastPresenter {
    private AppBarLayout appBarLayout;
    private ImageView imgCover, imgUser, imgBgBlur, btnDisLike, btnLike;
    private EditText etComment;
    private TextView tvName, tvUser, tvTime, tvTimeAgo, tvLikeCount, tvDisLikeCount, tvCommentCount, tvShareCount;
    private ReadMore tvDescription;
    private View btnSend, loadingSend, btnEdit, btnDelete, btnPlay, btnShare, btnOption, titleBackground, bgStatusBar;
    /**
     * Last app bar Y handled by the offset listener; repeated callbacks at the same Y are ignored.
     * Because it starts at 0, a callback at Y 0 is skipped until the bar has moved.
     */
    private float prevY = 0;
    private RecyclerView rvComment;
    /**
     * Built when the presenter is constructed, using whatever getContext() returns at that moment;
     * the offset listener passes it the scroll percentage to set header alpha and title position.
     */
    private SvaraHeaderPageHelper svaraHeader = new SvaraHeaderPageHelper(getContext());
    private NestedScrollView nestedScrollView;

    public PodcastPresenterPotrait(String podcastTitle,
                                   PodcastFragmentListener fragmentListener) {
        super(podcastTitle, fragmentListener);
    }

    @Override
    public View getView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_podcast, container, false);
        appBarLayout = root.findViewById(R.id.appBarPodcast);
        View btnComment = root.findViewById(R.id.btnComment);
        titleBackground = root.findViewById(R.id.titleContainer);
        bgStatusBar = root.findViewById(R.id.bgStatusBar);
        tvName = root.findViewById(R.id.tvName);
        tvName.setTypeface(null, Typeface.BOLD);
        imgCover = root.findViewById(R.id.imgCover);
        imgUser = root.findViewById(R.id.imgUser);
        imgBgBlur = root.findViewById(R.id.imgBgBlur);
        tvUser = root.findViewById(R.id.tvUser);
        tvTime = root.findViewById(R.id.tvTime);
        tvTimeAgo = root.findViewById(R.id.tvTimeAgo);
        View btnBack = root.findViewById(R.id.btnBack);
        btnEdit = root.findViewById(R.id.btnEdit);
        btnDelete = root.findViewById(R.id.btnDelete);
        btnOption = root.findViewById(R.id.btnOption);
        btnPlay = root.findViewById(R.id.btnPlay);
        tvDescription = root.findViewById(R.id.tvDescription);
        etComment = root.findViewById(R.id.etComment);
        btnSend = root.findViewById(R.id.btnSend);
        loadingSend = root.findViewById(R.id.loadingSend);
        rvComment = root.findViewById(R.id.rvComment);
        btnDisLike = root.findViewById(R.id.btnDisLike);
        tvDisLikeCount = root.findViewById(R.id.tvDisLikeCount);
        tvLikeCount = root.findViewById(R.id.tvLikeCount);
        btnLike = root.findViewById(R.id.btnLike);
        tvCommentCount = root.findViewById(R.id.tvCommentCount);
        tvShareCount = root.findViewById(R.id.tvShareCount);
        btnShare = root.findViewById(R.id.btnShare);
        nestedScrollView = root.findViewById(R.id.nestedScrollView);
        // The third argument true gives a reversed layout, so adapter position 0 is drawn at the
        // bottom of the list.
        rvComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        rvComment.setAdapter(fragmentListener.getCommentAdapter());
        // With nested scrolling off, the list scrolls together with the NestedScrollView instead
        // of scrolling on its own.
        rvComment.setNestedScrollingEnabled(false);
        tvName.setSelected(true);
        tvName.setText(podcastTitle);

        btnBack.setOnClickListener(view -> fragmentListener.getBaseActivity().onBackPressed());
        btnSend.setOnClickListener(view -> fragmentListener.sendComment());
        // Edit and delete stay hidden until setupSelfAction finds that the viewer owns the upload.
        // Like and dislike stay dimmed until bindLikeState styles them.
        btnDelete.setVisibility(View.GONE);
        btnEdit.setVisibility(View.GONE);
        btnDisLike.setAlpha(0.4f);
        btnLike.setAlpha(0.4f);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, i) -> {
            // Assuming Y runs from 0 down to minus the total scroll range, percentage runs from 0
            // to -1. For example, a range of 600 and a Y of -300 give -0.5. The getContext() check
            // keeps getResources from being called once the presenter has no context.
            if (prevY != appBarLayout1.getY() && getContext() != null) {
                prevY = appBarLayout1.getY();
                float percentage = appBarLayout1.getY() / ((float) appBarLayout1.getTotalScrollRange());
                svaraHeader.computeAlpha(percentage, titleBackground, bgStatusBar);
                svaraHeader.moveTitle(percentage, getContext().getResources(), tvName);
                resizeCover(percentage, getContext().getResources());
            }
        });

        // Collapses the bar, jumps to the bottom of the scroll view, then posts a further 500 px
        // smooth scroll 300 ms later, so the extra scroll starts after the collapse and jump have
        // begun.
        btnComment.setOnClickListener(view -> {
            appBarLayout.setExpanded(false, true);
            nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            nestedScrollView.postDelayed(() -> nestedScrollView.smoothScrollBy(0, 500), 300);
        });

        return root;
    }

    @Override
    public void bindData(Upload upload) {
        // Without a context nothing is bound, since the image loaders and setupSelfAction need
        // one.
        if (getContext() == null) {
            return;
        }
        // The cover is reset to the default drawable at alpha 0, given the placeholder and 640
        // image URLs, then faded to full opacity over 300 ms.
        imgCover.setAlpha(0);
        imgCover.setImageResource(R.drawable.default_cover);
        PlaceholderUtil.into(getContext(), upload.getImages().getPlaceholder(), upload.getImages().getImage640(), imgCover);
        imgCover.animate().setDuration(300).alpha(1f).start();
        Glide.with(imgUser).load(upload.getOwner().getImages().getImage150()).into(imgUser);
        // The blurred backdrop uses the small 150 image with BlurTransformation radius 25 and
        // sampling 3.
        Glide.with(imgBgBlur).load(upload.getImages().getImage150()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(imgBgBlur);
        tvName.setText(upload.getName());
        tvUser.setText(String.format("by @%s", upload.getOwner().getUsername()));
        // Month abbreviation, two-digit day and four-digit year, using the default locale and time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");
        tvTime.setText(simpleDateFormat.format(upload.getCreatedAt()));
        // A duration of zero or less clears the label instead of showing a formatted time.
        if (upload.getDuration() > 0) {
            tvTimeAgo.setText(Strings.secondToTimeFormat(upload.getDuration()));
        } else {
            tvTimeAgo.setText("");
        }

        tvDescription.setText(upload.getCaption());
        // These listeners capture this upload, so binding another upload replaces them.
        btnPlay.setOnClickListener(view -> fragmentListener.getBaseActivity().Play(upload));
        btnOption.setOnClickListener(view -> upload.onLongClick(fragmentListener.getBaseActivity()));
        setupSelfAction(upload);
        btnShare.setOnClickListener(view -> fragmentListener.getBaseActivity().startFragment(ShareFragment.newInstance(upload)));
    }

    @Override
    public void bindStats(Stats stats) {
        // Each count is concatenated with "" to make a String, because setText with an int would
        // be read as a string resource id.
        tvCommentCount.setText(stats.getCommentCount() + "");
        tvLikeCount.setText(stats.getLikeCount() + "");
        tvDisLikeCount.setText(stats.getDislikeCount() + "");
        tvShareCount.setText(stats.getShareCount() + "");
    }

    @Override
    public void bindLikeState(LikeResponse likeResponse) {
        // Three states. A null response shows both buttons in the neutral icon colour at half
        // alpha. A dislike highlights only dislike. Any other non-null response highlights only
        // like.
        if (likeResponse == null) {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(0.5f);
            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(0.5f);
        } else if (likeResponse.isDislike()) {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(0.5f);
            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(1f);
        } else {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(1f);
            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(0.5f);
        }
        // Click listeners are attached only here, so like and dislike do nothing until the first
        // like state is bound.
        btnLike.setOnClickListener(view -> fragmentListener.toggleLike());
        btnDisLike.setOnClickListener(view -> fragmentListener.toggleDislike());
    }

    private void setupSelfAction(Upload upload) {
        if (getContext() == null) {
            return;
        }
        // Ownership is decided by equals between the logged-in user id and the owner id. Only the
        // owner gets visible edit and delete actions.
        if (AuthenticationUtils.getLoggeInUserId(getContext()).equals(upload.getOwner().getId())) {
            btnDelete.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(view -> notifyDelete());
            // Opens UploadFragment for this upload at position 0. After an edit the listener calls
            // getData to reload the screen; onCreated does nothing here.
            btnEdit.setOnClickListener(view -> fragmentListener.getBaseActivity().startFragment(UploadFragment.newInstance(upload, 0, new UploadFragment.UploadListener() {
                @Override
                public void onCreated(Upload upload) {

                }

                @Override
                public void onEdited(Upload upload, int position) {
                    fragmentListener.getData();
                }
            })));
        } else {
            btnDelete.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            // Listeners are cleared as well as hidden, so a non-owned upload cannot keep actions
            // set by an earlier owned one.
            btnDelete.setOnClickListener(null);
            btnEdit.setOnClickListener(null);
        }
    }

    private void resizeCover(float percentage, Resources resources) {
        int targetSize = 80;
        // Both side margins are set to target + percentage × target in pixels. With 80 dp:
        // percentage 0 gives 80 dp, -0.5 gives 40 dp, and -1 gives 0, so the cover widens as the
        // bar collapses.
        targetSize = PixelHelper.dpToPixel(targetSize, resources.getDisplayMetrics());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgCover.getLayoutParams();
        layoutParams.rightMargin = layoutParams.leftMargin = (int) (targetSize - (percentage * -targetSize));
        imgCover.setLayoutParams(layoutParams);
    }

    @Override
    public String getComment() {
        // Returns the raw text typed in the comment field.
        return etComment.getText().toString();
    }

    @Override
    public void setComment(String comment) {
        etComment.setText(comment);
    }

    @Override
    public void focusOnComment() {
        // Only requests focus; the keyboard is not shown here.
        etComment.requestFocus();
    }

    @Override
    public void showSendLoading(boolean show) {
        // Send button and loading view swap visibility, so exactly one of them is shown.
        if (show) {
            btnSend.setVisibility(View.GONE);
            loadingSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            loadingSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearComment() {
        // Scrolls to the end of the comment area the same way as the comment button, then empties
        // the input.
        appBarLayout.setExpanded(false, true);
        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
        nestedScrollView.postDelayed(() -> {
            // Re-checked inside the delayed runnable because it runs 300 ms later.
            if (nestedScrollView != null) {
                nestedScrollView.smoothScrollBy(0, 500);
            }
        }, 300);
        etComment.setText("");
    }

    @Override
    public void scrollTo(int position) {
        // A null app bar means getView has not run, so there is nothing to scroll.
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.setExpanded(false, true);
        nestedScrollView.postDelayed(() -> {
            // getChildAt takes an index among the RecyclerView's currently laid-out children; if
            // none exists at that index, no scroll happens.
            View child = rvComment.getChildAt(position);
            if (child != null && nestedScrollView != null) {
                nestedScrollView.scrollTo(0, child.getTop());
            }
        }, 300);
    }
}
