/*
 * Builds and fills the portrait detail screen for one piece of radio content, with a collapsing
 * header, cover art, description, like and dislike controls, and a comment list with an input box.
 * getView inflates the layout and caches every view in fields, so it must run before any bind,
 * comment or scroll method touches them. bindData fills the content, bindStats the counters and
 * bindLikeState the reaction buttons; these can arrive separately and each rewrites only its own
 * views. App bar offset changes feed the header helper and the cover resize, which together fade
 * the title background, move the title and narrow the cover as the bar collapses.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcastRadio.presenter;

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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.svaraPage.SvaraHeaderPageHelper;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;
import com.google.android.material.appbar.AppBarLayout;

import id.styatmoko.readmore.ReadMore;

import java.text.SimpleDateFormat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PodcastRadioPresenterPotrait extends BasePodcastRadioPresenter {
    /**
     * Header helper that computeAlpha and moveTitle use in the app bar offset listener.
     */
    private SvaraHeaderPageHelper svaraHeader;

    public PodcastRadioPresenterPotrait(String podcastTitle, PodcastFragmentListener fragmentListener) {
        super(podcastTitle, fragmentListener);
        this.svaraHeader = new SvaraHeaderPageHelper(getContext());
    }

    private View titleBackground;
    private View bgStatusBar;
    private TextView tvName;
    private EditText etComment;
    private ImageView imgCover;
    private ImageView imgUser;
    private ImageView imgBgBlur;
    private TextView tvUser;
    private TextView tvTime;
    private TextView tvTimeAgo;
    private TextView tvDisLikeCount;
    private TextView tvLikeCount;
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    private View btnOption;
    private View btnShare;
    private TextView tvCommentCount;
    private TextView tvShareCount;
    private View userContainer;
    private View btnPlay;
    private ReadMore tvDescription;
    private View btnDelete;
    private View btnEdit;
    private ImageView btnLike;
    private ImageView btnDisLike;
    private View btnSend;
    private View loadingSend;
    private RecyclerView rvComment;

    @Override
    public View getView(@Nonnull LayoutInflater layoutInflater, @Nullable ViewGroup container) {
        View myView = layoutInflater.inflate(R.layout.fragment_podcast, container, false);
        appBarLayout = myView.findViewById(R.id.appBarPodcast);
        View btnComment = myView.findViewById(R.id.btnComment);
        titleBackground = myView.findViewById(R.id.titleContainer);
        bgStatusBar = myView.findViewById(R.id.bgStatusBar);
        tvName = myView.findViewById(R.id.tvName);
        tvName.setTypeface(null, Typeface.BOLD);
        imgCover = myView.findViewById(R.id.imgCover);
        imgUser = myView.findViewById(R.id.imgUser);
        imgBgBlur = myView.findViewById(R.id.imgBgBlur);
        tvUser = myView.findViewById(R.id.tvUser);
        tvTime = myView.findViewById(R.id.tvTime);
        tvTimeAgo = myView.findViewById(R.id.tvTimeAgo);
        View btnBack = myView.findViewById(R.id.btnBack);
        btnEdit = myView.findViewById(R.id.btnEdit);
        btnDelete = myView.findViewById(R.id.btnDelete);
        btnOption = myView.findViewById(R.id.btnOption);
        btnPlay = myView.findViewById(R.id.btnPlay);
        tvDescription = myView.findViewById(R.id.tvDescription);
        etComment = myView.findViewById(R.id.etComment);
        btnSend = myView.findViewById(R.id.btnSend);
        loadingSend = myView.findViewById(R.id.loadingSend);
        rvComment = myView.findViewById(R.id.rvComment);
        btnDisLike = myView.findViewById(R.id.btnDisLike);
        tvDisLikeCount = myView.findViewById(R.id.tvDisLikeCount);
        tvLikeCount = myView.findViewById(R.id.tvLikeCount);
        btnLike = myView.findViewById(R.id.btnLike);
        tvCommentCount = myView.findViewById(R.id.tvCommentCount);
        tvShareCount = myView.findViewById(R.id.tvShareCount);
        btnShare = myView.findViewById(R.id.btnShare);
        nestedScrollView = myView.findViewById(R.id.nestedScrollView);
        userContainer = myView.findViewById(R.id.userContainer);

        // With reverseLayout set to true, adapter position 0 sits at the bottom of the list.
        // Nested scrolling is turned off so the list scrolls as part of nestedScrollView instead
        // of on its own.
        rvComment.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        rvComment.setAdapter(fragmentListener.getCommentAdapter());
        rvComment.setNestedScrollingEnabled(false);

        // Selecting the title is what lets a marquee ellipsize scroll, if the layout gives it one.
        tvName.setSelected(true);
        tvName.setText(podcastTitle);

        btnBack.setOnClickListener(v -> fragmentListener.getBaseActivity().onBackPressed());
        btnSend.setOnClickListener(v -> fragmentListener.sendComment());

        // Edit and delete start hidden; setupSelfAction in bindData decides whether they show.
        btnDelete.setVisibility(View.GONE);
        btnEdit.setVisibility(View.GONE);


        // Reaction icons start dimmed and inert; bindLikeState later sets their tint and alpha and
        // attaches their listeners.
        btnDisLike.setAlpha(0.4f);
        btnLike.setAlpha(0.4f);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // prevY starts at 0, and so does the Y of an unscrolled bar, so the first callback at
            // rest is skipped, and repeated callbacks at the same offset do no work.
            if (prevY != appBarLayout.getY()) {
                if (getContext() == null) return;
                Resources res = getContext().getResources();
                prevY = appBarLayout.getY();
                // Under a CoordinatorLayout the bar moves up as it collapses, so getY runs from 0
                // toward minus the scroll range and collapsePercent runs from 0 to -1. For
                // example, Y -150 over a range of 300 gives -0.5.
                float collapsePercent = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
                svaraHeader.computeAlpha(collapsePercent, titleBackground, bgStatusBar);
                svaraHeader.moveTitle(collapsePercent, res, this.tvName);
                resizeCover(collapsePercent, res);
            }
        });

        // Collapses the header and jumps to the end of the page, where the comments are; a further
        // 500-pixel smooth scroll follows 300 ms later.
        btnComment.setOnClickListener(v -> {
            appBarLayout.setExpanded(false, true);
            nestedScrollView.fullScroll(View.FOCUS_DOWN);
            nestedScrollView.postDelayed(() -> nestedScrollView.smoothScrollBy(0, 500), 300);
        });

        return myView;
    }

    @Override
    public void bindData(RadioContent model) {
        // A presenter with no context skips binding entirely, so the views keep whatever they
        // showed before.
        if (getContext() == null) return;
        // The cover starts invisible on the default drawable, gets the placeholder and 640 image
        // through PlaceholderUtil, then fades to full opacity over 300 ms.
        imgCover.setAlpha(0f);
        imgCover.setImageResource(R.drawable.default_cover);
        PlaceholderUtil.into(getContext(), model.getImages().getPlaceholder(), model.getImages().getImage640(), imgCover);
        imgCover.animate().setDuration(300).alpha(1f).start();
        Glide.with(imgUser).load(model.getRadio().getImages().getImage150()).into(imgUser);
        // The background uses the small 150 image with a blur of radius 25 and sampling 3.
        Glide.with(imgBgBlur).load(model.getImages().getImage150())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(imgBgBlur);
        tvName.setText(model.getName());
        tvUser.setText(model.getRadio().getName());

        // The pattern has no explicit locale, so the month name follows the device's default
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy");
        tvTime.setText(format.format(model.getCreatedAt()));
        // A duration of zero or less clears the text, so a value from an earlier binding doesn't
        // stay on screen.
        if (model.getDuration() > 0) {
            tvTimeAgo.setText(Strings.secondToTimeFormat(model.getDuration()));
        } else {
            tvTimeAgo.setText("");
        }

        tvDescription.setText(model.getInfo());

        // Play, options, share and profile listeners capture this model, so each bindData call
        // replaces the ones from the previous content.
        btnPlay.setOnClickListener(v -> fragmentListener.getBaseActivity().Play(model));
        btnOption.setOnClickListener(v -> model.onLongClick(fragmentListener.getBaseActivity()));

        // This runs after the cover and text are bound; it depends on the signed-in account
        // administering the content's radio.
        setupSelfAction(model);

        btnShare.setOnClickListener(v -> fragmentListener.getBaseActivity().startFragment(ShareFragment.newInstance(model)));

        userContainer.setOnClickListener(v -> {
            fragmentListener.getBaseActivity().startFragment(RadioProfileFragment.newInstance(model.getRadioId()));
        });
    }

    @Override
    public void bindStats(Stats stats) {
        // Concatenating with "" turns each count into text; passing the bare int to setText would
        // make TextView read it as a string resource ID.
        tvCommentCount.setText("" + stats.getCommentCount());
        tvLikeCount.setText("" + stats.getLikeCount());
        tvDisLikeCount.setText("" + stats.getDislikeCount());
        tvShareCount.setText("" + stats.getShareCount());
    }

    @Override
    public void bindLikeState(LikeResponse likeResponse) {
        // Three cases: no response leaves both icons neutral at half alpha, a dislike lights only
        // dislike in colorLike, and any other non-null response lights only like. Tinting with
        // SRC_ATOP keeps the icon shape and replaces its colour.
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

        // The reaction listeners are set only here, so taps do nothing until the first like state
        // arrives.
        btnLike.setOnClickListener(v -> fragmentListener.toggleLike());
        btnDisLike.setOnClickListener(v -> fragmentListener.toggleDislike());
    }

    /**
     * Last app bar Y seen by the offset listener.
     */
    private float prevY = 0;

    private void setupSelfAction(RadioContent model) {
        if (getContext() == null) return;
        // Only an admin of the content's radio sees delete and edit. For everyone else the buttons
        // are hidden and their listeners cleared, so a recycled view keeps no stale action.
        if (isOwner(model)) {
            btnDelete.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
            // In this branch only delete gets a listener; edit is made visible without one being
            // set here.
            btnDelete.setOnClickListener(delete -> notifyDelete());

        } else {
            btnDelete.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            btnDelete.setOnClickListener(null);
            btnEdit.setOnClickListener(null);
        }
    }

    // Shrinks the side margins of the cover as the app bar collapses
    private void resizeCover(float collapsePercent, Resources res) {
        // Maximum side margin is 80 dp. Since collapsePercent is 0 to -1, currentMove is maxMove
        // times (1 + collapsePercent). At rest the margin is the full 80 dp, half collapsed it is
        // 40 dp, and fully collapsed it is 0, so the cover widens to the edges.
        int maxMove = PixelHelper.dpToPixel(80f, res.getDisplayMetrics());
        int currentMove = (int) (maxMove - collapsePercent * -maxMove);
        // The cast assumes imgCover's parent is a ConstraintLayout; any other parent type would
        // throw a ClassCastException here.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgCover.getLayoutParams();
        params.rightMargin = currentMove;
        params.leftMargin = currentMove;
        imgCover.setLayoutParams(params);
    }

    @Override
    public String getComment() {
        // Returns the raw text, including an empty string when nothing was typed.
        return etComment.getText().toString();
    }

    @Override
    public void setComment(String comment) {
        etComment.setText(comment);
    }

    @Override
    public void focusOnComment() {
        etComment.requestFocus();
    }

    @Override
    public void showSendLoading(boolean isLoading) {
        if (isLoading) {
            btnSend.setVisibility(View.GONE);
            loadingSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            loadingSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearComment() {
        // Runs the same collapse and scroll-to-bottom sequence as the comment button before
        // emptying the input. The delayed step checks nestedScrollView again because it runs 300
        // ms later.
        appBarLayout.setExpanded(false, true);
        nestedScrollView.fullScroll(View.FOCUS_DOWN);

        nestedScrollView.postDelayed(() -> {
            if (null != this.nestedScrollView)
                nestedScrollView.smoothScrollBy(0, 500);
        }, 300);
        etComment.setText("");
    }

    @Override
    public void scrollTo(int position) {
        // A null appBarLayout means getView hasn't run, so there is nothing to scroll.
        if (appBarLayout == null) return;
        appBarLayout.setExpanded(false, true);

        nestedScrollView.postDelayed(() -> {
            // position is used as a child index of rvComment, counting only laid-out children. If
            // no child exists at that index, the page doesn't move after the collapse.
            View view = rvComment.getChildAt(position);
            if (null != view && null != this.nestedScrollView)
                nestedScrollView.scrollTo(0, view.getTop());
        }, 300);
    }


}
