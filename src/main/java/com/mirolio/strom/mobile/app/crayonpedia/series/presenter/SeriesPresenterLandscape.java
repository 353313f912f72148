/*
 * Builds and fills the landscape layout of a series screen: a header with cover, owner, dates and
 * counters, action buttons, and a two-page ViewPager whose adapter comes from the fragment
 * listener. getView must run first, because it inflates the layout and caches every view the other
 * methods write to. bindView, bindStats, bindLikeState and setupSelfAction then update those views
 * as data arrives. The play button looks up the adapter's first page and calls playAll if it is a
 * SeriesFragmentContent. The comment button flips between pages 0 and 1, and its opacity tracks
 * which page is shown.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.presenter;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.series.SeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesCreateFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesFragmentContent;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import java.text.SimpleDateFormat;

import org.ocpsoft.prettytime.PrettyTime;

public class SeriesPresenterLandscape extends BaseSeriesPresenter {

    private ImageView imgCover, imgUser;
    private TextView tvName, tvUser, tvTime, tvTimeAgo, tvLikeCount, tvDisLikeCount, tvCommentCount, tvShareCount;
    private ImageView btnLike, btnDisLike;
    private View btnComment, btnDelete, btnOption, btnEdit, btnShare;
    private ViewPager viewPager;

    public SeriesPresenterLandscape(String seriesTitle, SeriesFragmentListener fragmentListener) {
        super(seriesTitle, fragmentListener);
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.fragment_series_landscape, parent, false);

        tvName = view.findViewById(R.id.tvTitle);
        // With a null typeface, Android uses the default family in the requested bold style.
        tvName.setTypeface(null, Typeface.BOLD);
        imgCover = view.findViewById(R.id.imgCover);
        imgUser = view.findViewById(R.id.imgUser);
        tvUser = view.findViewById(R.id.tvUser);
        tvDisLikeCount = view.findViewById(R.id.tvDisLikeCount);
        btnDisLike = view.findViewById(R.id.btnDisLike);
        tvLikeCount = view.findViewById(R.id.tvLikeCount);
        btnLike = view.findViewById(R.id.btnLike);
        tvCommentCount = view.findViewById(R.id.tvCommentCount);
        btnComment = view.findViewById(R.id.btnComment);
        View btnPlay = view.findViewById(R.id.btnPlay);
        btnOption = view.findViewById(R.id.btnOption);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnEdit = view.findViewById(R.id.btnEdit);
        viewPager = view.findViewById(R.id.viewPager);
        tvTime = view.findViewById(R.id.tvTime);
        tvTimeAgo = view.findViewById(R.id.tvTimeAgo);
        btnShare = view.findViewById(R.id.btnShare);
        tvShareCount = view.findViewById(R.id.tvShareCount);
        View btnBack = view.findViewById(R.id.btnBack);


        // The title passed in at construction shows until bindView replaces it with the playlist
        // name.
        tvName.setText(seriesTitle);

        btnDelete.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        // Like and dislike start dimmed until bindLikeState sets their real state.
        btnDisLike.setAlpha(.4f);
        btnLike.setAlpha(.4f);

        // Keeps the comment button's opacity in step with swipes as well as button taps.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setCommentStatus();
            }
        });

        btnComment.setOnClickListener(v -> switchPage());

        // The adapter is set before the first setCommentStatus call, so the initial opacity
        // matches page 0.
        viewPager.setAdapter(fragmentListener.getPagerAdapter());
        viewPager.setCurrentItem(0);

        setCommentStatus();

        btnPlay.setOnClickListener(v -> {
            Fragment fragment = fragmentListener.getPagerAdapter().getItem(0);
            if (fragment instanceof SeriesFragmentContent) {
                ((SeriesFragmentContent) fragment).playAll();
            }
        });

        btnBack.setOnClickListener(v -> {
            fragmentListener.getBaseActivity().onBackPressed();
        });

        return view;
    }

    @Override
    public void bindView(Playlist playlist) {
        if (getContext() == null)
            return;

        // The cover starts fully transparent with the default image, then fades to opaque over 300
        // ms while the 640 image loads.
        imgCover.setAlpha(0f);
        imgCover.setImageResource(R.drawable.default_cover);
        PlaceholderUtil.into(
                getContext(),
                playlist.getImages().getPlaceholder(),
                playlist.getImages().getImage640(),
                imgCover
        );
        imgCover.animate()
                .setDuration(300)
                .alpha(1.0f)
                .start();

        Glide.with(imgUser)
                .load(playlist.getOwner().getImages().getImage150())
                .into(imgUser);

        tvName.setText(playlist.getName());
        tvUser.setText(getContext().getString(R.string.username_formatted, playlist.getOwner().getUsername()));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");
        tvTime.setText(simpleDateFormat.format(playlist.getCreatedAt()));
        // PrettyTime turns the creation time into a relative phrase shown next to the absolute
        // date.
        tvTimeAgo.setText(new PrettyTime().format(playlist.getCreatedAt()));

        btnOption.setOnClickListener(v -> {
            playlist.onLongClick(fragmentListener.getBaseActivity());
        });

        btnDelete.setOnClickListener(v -> {
            notifyDelete();
        });

        btnShare.setOnClickListener(v -> {
            fragmentListener.getBaseActivity().startFragment(ShareFragment.newInstance(playlist));
        });

        // The pager's adapter is set again from the listener and the pager is reset to page 0, so
        // each bind returns the viewer to the first page.
        viewPager.forceLayout();
        viewPager.setAdapter(fragmentListener.getPagerAdapter());
        viewPager.setCurrentItem(0);
    }

    @Override
    public void bindStats(Stats stats) {
        // Appending an empty string makes each count a String; TextView.setText with a plain int
        // would treat it as a string resource id.
        tvCommentCount.setText(stats.getCommentCount() + "");
        tvLikeCount.setText(stats.getLikeCount() + "");
        tvDisLikeCount.setText(stats.getDislikeCount() + "");
        tvShareCount.setText(stats.getShareCount() + "");
    }

    @Override
    public void bindLikeState(LikeResponse likeResponse) {
        // There are three states. A null response dims both buttons to the neutral icon colour at
        // half opacity. A dislike highlights the dislike button in the like colour at full
        // opacity. Any other response highlights the like button instead.
        if (likeResponse == null) {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(.5f);

            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(.5f);
        } else if (likeResponse.isDislike()) {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(.5f);

            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(1f);
        } else {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(1f);

            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(.5f);
        }

        // Click handlers are attached here rather than in getView, so like and dislike have no
        // action until the first like state is bound.
        btnLike.setOnClickListener(v -> {
            fragmentListener.toggleLike();
        });
        btnDisLike.setOnClickListener(v -> {
            fragmentListener.toggleDislike();
        });
    }

    @Override
    public void setupSelfAction(Playlist playlist) {
        if (getContext() == null)
            return;

        // Delete and edit appear only when the logged-in user id equals the playlist owner's id;
        // otherwise both are hidden and the edit handler is cleared.
        String loggedUserId = AuthenticationUtils.getLoggeInUserId(getContext());
        if (loggedUserId.equals(playlist.getOwner().getId())) {
            btnDelete.setVisibility(View.VISIBLE);

            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(v -> {
                // Opens SeriesCreateFragment built from this playlist.
                fragmentListener.getBaseActivity().startFragment(SeriesCreateFragment.newInstance(playlist));
            });
        } else {
            btnDelete.setVisibility(View.GONE);

            btnEdit.setVisibility(View.GONE);
            btnEdit.setOnClickListener(null);
        }
    }

    private void setCommentStatus() {
        // Guards against calls made before getView has cached the views.
        if (viewPager == null || btnComment == null)
            return;

        // Page 0 dims the comment button to 0.4 opacity; any other page shows it at full opacity.
        if (viewPager.getCurrentItem() == 0)
            btnComment.setAlpha(.4f);
        else
            btnComment.setAlpha(1f);
    }

    private void switchPage() {
        if (viewPager == null)
            return;

        // Only page 1 goes back to page 0; from page 0, or any other index, it moves to page 1.
        if (viewPager.getCurrentItem() == 1)
            viewPager.setCurrentItem(0);
        else
            viewPager.setCurrentItem(1);
    }
}
