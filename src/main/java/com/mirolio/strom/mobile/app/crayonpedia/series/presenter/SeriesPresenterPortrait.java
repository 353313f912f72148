/*
 * Builds and fills the portrait series screen. getView inflates the layout, caches its views in
 * fields, and wires the collapsing header, the two-page pager and the play, back and comment
 * buttons. The bind methods later fill those cached views with playlist data, stats and like
 * state. getView must run before bindView, bindStats, bindLikeState or setupSelfAction, since they
 * all dereference the fields it assigns. The comment button's look follows the pager's current
 * page, and the owner-only edit and delete buttons are switched by setupSelfAction.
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
import com.mirolio.strom.mobile.app.crayonpedia.helper.svaraPage.SvaraHeaderPageHelper;
import com.mirolio.strom.mobile.app.crayonpedia.series.SeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesCreateFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesFragmentContent;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;
import com.google.android.material.appbar.AppBarLayout;

import java.text.SimpleDateFormat;

import org.ocpsoft.prettytime.PrettyTime;

public class SeriesPresenterPortrait extends BaseSeriesPresenter {

    private TextView tvName, tvUser, tvLikeCount, tvDisLikeCount, tvCommentCount, tvTime, tvShareCount;
    private TextView tvTimeAgo;

    private ImageView imgCover, imgUser, btnDisLike, btnLike;

    private View titleBackground, btnComment, btnOption, btnDelete, btnEdit, btnShare;

    private AppBarLayout appBarLayout;

    private View bgStatusBar;
    private ViewPager viewPager;

    /**
     * Last app bar Y seen by the offset listener, so repeated callbacks without real movement skip
     * the header recalculation.
     */
    private float prevY = 0;

    /**
     * Turns the scroll fraction into header alpha and title position.
     */
    private SvaraHeaderPageHelper svaraHeader;

    public SeriesPresenterPortrait( String seriesTitle, SeriesFragmentListener fragmentListener) {
        super(seriesTitle, fragmentListener);
        svaraHeader = new SvaraHeaderPageHelper(getContext());

    }


    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_series,container,false);

        appBarLayout = view.findViewById(R.id.appBarSeries);

        titleBackground = view.findViewById(R.id.titleContainer);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);

        tvName = view.findViewById(R.id.tvName);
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

        tvName.setText(seriesTitle);



        // movement is the bar's Y divided by its total scroll range; for example, a Y of -150 with
        // a range of 300 gives -0.5, and that fraction drives both the header fade and the title
        // shift.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {

            if (prevY != appBarLayout.getY()) {
                // The context check comes before prevY is stored, so a callback arriving while
                // detached does not record the new Y.
                if(getContext() == null) return;

                prevY = appBarLayout.getY();

                float movement = appBarLayout.getY() / (float)appBarLayout.getTotalScrollRange();

                svaraHeader.computeAlpha(movement, titleBackground, bgStatusBar);
                svaraHeader.moveTitle(movement, getContext().getResources(), tvName);
            }

        });


        // Delete starts hidden; setupSelfAction reveals it only for the playlist owner.
        btnDelete.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);


        // Like and dislike start dimmed until bindLikeState applies the real state.
        btnDisLike.setAlpha(0.4f);
        btnLike.setAlpha(0.4f);


        // Every page change re-evaluates the comment button's alpha and the app bar collapse.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                setCommentStatus();
            }
        });


        // The comment button toggles between the content page and the other page.
        btnComment.setOnClickListener(view1 -> {
            switchPage();
        });


        // The adapter comes from the listener and the pager starts on page 0, so the explicit
        // setCommentStatus call leaves the comment button dimmed.
        viewPager.setAdapter(fragmentListener.getPagerAdapter());
        viewPager.setCurrentItem(0);
        setCommentStatus();


        // Play delegates to page 0's fragment and does nothing unless that fragment is a
        // SeriesFragmentContent.
        btnPlay.setOnClickListener(view1 -> {
            Fragment fragment = fragmentListener.getPagerAdapter().getItem(0);
            if(fragment instanceof SeriesFragmentContent){
                ((SeriesFragmentContent)fragment).playAll();
            }
        });


        btnBack.setOnClickListener(view1 -> {
            fragmentListener.getBaseActivity().onBackPressed();
        });

        return view;
    }

    /**
     * Returns early without a context. The cover is reset to a transparent default and faded in
     * over 300 ms while PlaceholderUtil loads the placeholder and the 640 image. The option,
     * delete and share listeners capture this data, so each call replaces them with listeners for
     * the newest playlist.
     */
    @Override
    public void bindView(Playlist data) {
        if(getContext() == null) return;

        imgCover.setAlpha(0.0f);
        imgCover.setImageResource(R.drawable.default_cover);
        PlaceholderUtil.into(getContext(), data.getImages().getPlaceholder(),
                data.getImages().getImage640(), imgCover);

        imgCover.animate().setDuration(300).alpha(1.0f).start();

        Glide.with(imgUser).load(data.getOwner().getImages().getImage150()).into(imgUser);

        tvName.setText(data.getName());
        tvUser.setText(getContext().getString(
                R.string.username_formatted,
                data.getOwner().getUsername()));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");

        tvTime.setText(simpleDateFormat.format(data.getCreatedAt()));
        // PrettyTime renders the creation time relative to now, shown beside the absolute date
        // from the line above.
        tvTimeAgo.setText(new PrettyTime().format(data.getCreatedAt()));

        btnOption.setOnClickListener(view -> {
            data.onLongClick(fragmentListener.getBaseActivity());
        });

        btnDelete.setOnClickListener(view -> {
            notifyDelete();
        });

        btnShare.setOnClickListener(view -> {
            fragmentListener
                    .getBaseActivity()
                    .startFragment(ShareFragment
                            .newInstance(data));
        });

        // Resetting the adapter and selecting page 0 sends every rebind back to the first page.
        viewPager.forceLayout();
        viewPager.setAdapter(fragmentListener.getPagerAdapter());
        viewPager.setCurrentItem(0);
    }

    /**
     * Each count is turned into text by string concatenation; the data argument is used without a
     * null check.
     */
    @Override
    public void bindStats(Stats data) {
        tvCommentCount.setText(""+data.getCommentCount());
        tvLikeCount.setText(""+data.getLikeCount());
        tvDisLikeCount.setText(""+data.getDislikeCount());
        tvShareCount.setText(""+data.getShareCount());
    }

    /**
     * Three states. A null response shows both buttons neutral at half alpha. A dislike tints
     * dislike with colorLike at full alpha and leaves like neutral. Any other response highlights
     * like instead. The click listeners are attached here, so like and dislike ignore taps until
     * the first call.
     */
    @Override
    public void bindLikeState(LikeResponse response) {
        if(response == null){
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(.5f);

            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(.5f);

        }else{
            if(response.isDislike()){
                btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
                btnLike.setAlpha(.5f);

                btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), PorterDuff.Mode.SRC_ATOP);
                btnDisLike.setAlpha(1.f);
            }else{
                btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), PorterDuff.Mode.SRC_ATOP);
                btnLike.setAlpha(1.f);

                btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
                btnDisLike.setAlpha(.5f);
            }
        }


        btnLike.setOnClickListener(view -> fragmentListener.toggleLike());
        btnDisLike.setOnClickListener(view -> fragmentListener.toggleDislike());

    }

    /**
     * The logged-in user id is compared with the owner id using equals. The owner gets visible
     * delete and edit buttons, and edit opens SeriesCreateFragment for this playlist. Anyone else
     * gets both buttons hidden and their listeners cleared. A later bindView call attaches
     * delete's listener again, but the button stays hidden.
     */
    @Override
    public void setupSelfAction(Playlist playlist) {

        if(getContext() == null) return;

        if(AuthenticationUtils.getLoggeInUserId(getContext()).equals(playlist.getOwner().getId())){
            btnDelete.setVisibility(View.VISIBLE);

            btnEdit.setVisibility(View.VISIBLE);

            btnEdit.setOnClickListener(view -> {
                fragmentListener
                        .getBaseActivity()
                        .startFragment(SeriesCreateFragment
                                .newInstance(playlist));
            });

        }else{
            btnDelete.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);

            btnDelete.setOnClickListener(null);
            btnEdit.setOnClickListener(null);
        }

    }


    /**
     * Page 0 dims the comment button. Any other page brightens it and collapses the app bar with
     * animation. The null guard covers calls made before getView has assigned the views.
     */
    private void setCommentStatus(){
        if(viewPager == null || btnComment == null) return;

        if(viewPager.getCurrentItem() == 0){
            btnComment.setAlpha(0.4f);
        }else{
            btnComment.setAlpha(1f);
            appBarLayout.setExpanded(false, true);
        }
    }

    /**
     * From page 1 this goes to page 0; from any other page it goes to page 1.
     */
    private void switchPage(){

        if(viewPager == null) return;

        if(viewPager.getCurrentItem() == 1){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }
    }
}
