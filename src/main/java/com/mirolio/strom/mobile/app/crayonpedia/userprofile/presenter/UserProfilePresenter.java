/*
 * Builds the profile screen: a collapsing header with images, name and follow counts, a tabbed
 * pager of the user's content, and an expandable action-button menu for creating content. The
 * hosting code has to call three methods in order. First createPagerAdapter, because onCreateView
 * passes that adapter to the pager. Then onCreateView, which binds every view field. Then
 * onViewCreated, which wires listeners onto those fields. Account, stats and follow state arrive
 * later through the three load callbacks, which only fill in views. The menu's open state is kept
 * in isFabOpen and flipped only by toggleFab.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.AccountStats;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogShowImage;
import com.mirolio.strom.mobile.app.crayonpedia.directMessage.DirectMessageFragment;
import com.mirolio.strom.mobile.app.crayonpedia.document.FragmentCreateDocument;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.viewPager2.ReduceScrollSensitivity;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.NewPlaylistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.rss.RSSFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesCreateFragment;
import com.mirolio.strom.mobile.app.crayonpedia.setting.UserSettingFragment;
import com.mirolio.strom.mobile.app.crayonpedia.upload.UploadFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.FollowingsAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter.UserProfilePagerAdapterSvara;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.FollowingsFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.video.NewVideoFragment;
import com.facebook.FacebookSdk;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class UserProfilePresenter extends BaseUserProfilePresenter {
    TabLayout tabLayout;
    ViewPager2 viewPager;
    private AppBarLayout appBarLayout;
    private TextView tvTitle;
    private View titleBackground;
    private View btnBack;

    private ImageView imgProfile;
    private ImageView imgCover;
    private TextView tvName;
    private TextView tvUsername;
    private TextView tvDescription;
    private View btnMessage;
    private View btnEdit;
    private TextView btnFollow;
    private TextView tvFollowers;
    private TextView tvFollowings;

    private FloatingActionButton fab;
    private View fabSeries;
    private View fabPlaylist;
    private View fabPodcast;
    private View fabRSS;
    private View fabVideo;

    private View followInfo;

    private View fabDocument;

    private UserProfilePagerAdapterSvara userProfilePagerAdapterSvara;
    /**
     * True while the secondary buttons are expanded and clickable. It decides whether the next
     * toggleFab call opens or closes the menu.
     */
    private boolean isFabOpen = false;
    /**
     * Last appbar Y seen by the offset listener, used to skip callbacks that report no movement.
     */
    private float prevY = 0f;
    /**
     * Whether the collapsed title is currently faded in, so a fade-out runs only after a fade-in.
     */
    private boolean isTitleShow = false;

    public UserProfilePresenter(UserProfileFragment.UserProfileListener userProfileListener, String userId) {
        super(userProfileListener, userId);
    }

    @Override
    public void createPagerAdapter(Fragment fragment) {
        userProfilePagerAdapterSvara  = new UserProfilePagerAdapterSvara(fragment, userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);

        appBarLayout = view.findViewById(R.id.appBarLayout);

        tvTitle = view.findViewById(R.id.tvTitle);
        titleBackground = view.findViewById(R.id.titleBackground);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        btnBack = view.findViewById(R.id.btnBack);

        imgProfile = view.findViewById(R.id.imgProfile);
        imgCover = view.findViewById(R.id.imgCover);
        tvName = view.findViewById(R.id.tvName);
        tvUsername = view.findViewById(R.id.tvUsername);
        btnFollow = view.findViewById(R.id.btnFollow);
        tvFollowers = view.findViewById(R.id.tvFollowers);
        tvFollowings = view.findViewById(R.id.tvFollowings);
        tvDescription = view.findViewById(R.id.tvDescription);
        btnEdit = view.findViewById(R.id.btnEdit);
        btnMessage = view.findViewById(R.id.btnMessage);
        View followContainer = view.findViewById(R.id.followContainer);

        fab = view.findViewById(R.id.fab);
        fabSeries = view.findViewById(R.id.fabSeries);
        fabPlaylist = view.findViewById(R.id.fabPlaylist);
        fabPodcast = view.findViewById(R.id.fabPodcast);
        fabRSS = view.findViewById(R.id.fabRSS);
        fabVideo = view.findViewById(R.id.fabVideo);
        fabDocument = view.findViewById(R.id.fabDocument);

        followInfo = view.findViewById(R.id.followInfo);

        // The secondary buttons start INVISIBLE, not GONE, so they keep their layout space and can
        // be animated in by toggleFab.
        fabSeries.setVisibility(View.INVISIBLE);
        fabPlaylist.setVisibility(View.INVISIBLE);
        fabPodcast.setVisibility(View.INVISIBLE);
        fabRSS.setVisibility(View.INVISIBLE);
        fabVideo.setVisibility(View.INVISIBLE);
        // When the app contents report no document support, the document button is removed
        // entirely. toggleFab then neither animates it nor makes it clickable.
        if(!AuthenticationUtils.getAppContents().isDocument()) {
            fabDocument.setVisibility(View.GONE);
        } else {
            fabDocument.setVisibility(View.INVISIBLE);
        }
        // With the follow feature off, the follower info stays INVISIBLE so it keeps its space,
        // while the follow button is GONE.
        if(CustomProject.withFollowFeature) {
            followInfo.setVisibility(View.VISIBLE);
            btnFollow.setVisibility(View.VISIBLE);
        } else {
            followInfo.setVisibility(View.INVISIBLE);
            btnFollow.setVisibility(View.GONE);
        }

        // All secondary buttons start unclickable so that invisible buttons ignore taps until
        // toggleFab opens the menu.
        fabSeries.setClickable(false);
        fabPlaylist.setClickable(false);
        fabPodcast.setClickable(false);
        fabRSS.setClickable(false);
        fabVideo.setClickable(false);
        fabDocument.setClickable(false);

        // Resetting here means a recreated view on the same presenter starts closed, matching the
        // invisible buttons above.
        isFabOpen = false;

        // The adapter is the one built in createPagerAdapter. If that was never called it is null,
        // and attaching the TabLayoutMediator in onViewCreated throws.
        ReduceScrollSensitivity.reduce(viewPager);
        viewPager.setAdapter(userProfilePagerAdapterSvara);

        // Own profile: the follow/message container is hidden and the edit button is shown. userId
        // must be non-null because equals is called on it.
        if(userId.equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
            followContainer.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            followContainer.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }

        fab.setOnClickListener(view1 -> toggleFab());

        // Each secondary button first closes the menu. It then waits 400 ms on the tapped view
        // before opening its screen, so the close animation can play first.
        fabSeries.setOnClickListener(view12 -> {
            toggleFab();
            view12.postDelayed(() -> getBaseActivity().startFragment(SeriesCreateFragment.newInstance()), 400);
        });

        fabPodcast.setOnClickListener(view13 -> {
            toggleFab();
            view13.postDelayed(() -> getBaseActivity().startFragment(UploadFragment.newInstance()), 400);
        });

        fabPlaylist.setOnClickListener(view14 -> {
            toggleFab();
            view14.postDelayed(() -> getBaseActivity().startFragment(NewPlaylistFragment.newInstance()), 400);
        });

        fabRSS.setOnClickListener(view15 -> {
            toggleFab();
            view15.postDelayed(this::showInputRSS, 400);
        });

        fabVideo.setOnClickListener(view21 -> {
            toggleFab();
            view21.postDelayed(() -> getBaseActivity().startFragment(new NewVideoFragment()), 400);
        });

        fabDocument.setOnClickListener(view2 -> {
            toggleFab();
            view2.postDelayed(()->{
                getBaseActivity().startFragment(new FragmentCreateDocument());
            }, 400);
        });

        // The main button is shown only on the logged-in user's own profile, using the same check
        // as above. Other users never see the create menu.
        if(userId.equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
            fab.show();
        } else {
            fab.hide();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fades in the title and its background once the appbar is fully collapsed, and fades them
        // out when it starts expanding again.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, i) -> {
            // The listener can fire without the appbar moving. Comparing with the stored Y avoids
            // restarting the 500 ms animations on every such call.
            if(prevY == appBarLayout1.getY()) {
                return;
            }

            prevY = appBarLayout1.getY();

            // Y goes negative as the bar collapses, so negating it gives the collapsed distance.
            // Example: with a total scroll range of 300, a Y of -300 gives 300 >= 300 and the
            // title shows. A Y of -120 fades it out, but only if it was shown.
            if((appBarLayout1.getY() * -1) >= (appBarLayout1.getTotalScrollRange())) {
                titleBackground.animate().alpha(1).setDuration(500).start();
                tvTitle.animate().alpha(1).setDuration(500).start();

                isTitleShow = true;
            } else if(isTitleShow) {
                titleBackground.animate().alpha(0).setDuration(500).start();
                tvTitle.animate().alpha(0).setDuration(500).start();

                isTitleShow = false;
            }
        });

        // Tab labels come from the adapter's page titles. attach() needs the pager to already have
        // that adapter.
        new TabLayoutMediator(
                tabLayout,
                viewPager,
                (tab, position) -> tab.setText(userProfilePagerAdapterSvara.getPageTitle(position))).attach();

        btnBack.setOnClickListener(view1 -> userProfileListener.getBaseActivity().onBackPressed());

        btnFollow.setOnClickListener(view1 -> userProfileListener.onFollowClick());

        // list type: followers
        tvFollowers.setOnClickListener(view1 -> userProfileListener.getBaseActivity().startFragment(FollowingsFragment.newInstance(userId, FollowingsAdapter.MODE_FOLLOWER)));

        // list type: followings
        tvFollowings.setOnClickListener(view1 -> userProfileListener.getBaseActivity().startFragment(FollowingsFragment.newInstance(userId, FollowingsAdapter.MODE_FOLLOWING)));

        // The username is read from the listener's account at tap time, not when the listener is
        // set.
        btnMessage.setOnClickListener(view1 -> userProfileListener.getBaseActivity().startFragment(DirectMessageFragment.newInstancce(userId, false, userProfileListener.getAccount().getUsername())));

        btnEdit.setOnClickListener(view1 -> userProfileListener.getBaseActivity().startFragment(UserSettingFragment.newInstance()));
    }

    private void showInputRSS() {
        RSSFragment fragment = new RSSFragment();
        getBaseActivity().startFragment(fragment);
    }

    /**
     * Switches the secondary buttons between open and closed. Closing disables clicks before
     * starting the close animations. Opening starts the open animations and then enables clicks,
     * so taps are accepted only while the menu is open. Each button gets its own animation
     * resource. The document button takes part only when documents are supported.
     */
    private void toggleFab() {
        // Re-applies GONE on every toggle when documents are unsupported, so the document button
        // stays hidden whatever state it was left in.
        if (!AuthenticationUtils.getAppContents().isDocument()) {
            fabDocument.setVisibility(View.GONE);
        }
        if (isFabOpen) {
            fabSeries.setClickable(false);
            fabPlaylist.setClickable(false);
            fabPodcast.setClickable(false);
            fabRSS.setClickable(false);
            fabVideo.setClickable(false);

            // Animations are loaded through the Facebook SDK's application context, not the view's
            // context.
            fab.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.rotate_backward));
            fabRSS.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close));
            fabVideo.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_2));
            fabSeries.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_3));
            fabPlaylist.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_4));
            fabPodcast.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_5));
            if (AuthenticationUtils.getAppContents().isDocument()) {
                fabDocument.setClickable(false);
                fabDocument.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_5));
            }
            isFabOpen = false;
        } else {
            fab.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.rotate_forward));
            if (AuthenticationUtils.getAppContents().isDocument()) {
                fabDocument.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open));
                fabDocument.setClickable(true);
            }
            fabPodcast.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open));
            fabPlaylist.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open_2));
            fabSeries.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open_3));
            fabVideo.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open_4));
            fabRSS.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open_5));

            fabSeries.setClickable(true);
            fabPlaylist.setClickable(true);
            fabPodcast.setClickable(true);
            fabRSS.setClickable(true);
            fabVideo.setClickable(true);
            isFabOpen = true;
        }
    }

    /**
     * Fills the header once the account is loaded. The profile and cover images go through
     * PlaceholderUtil with their placeholders. The full name is set both as the collapsed title
     * and in the header. The tap listeners capture this account for the full-size image dialogs.
     */
    @Override
    public void onAccountLoaded(Account account) {
        PlaceholderUtil.into(imgProfile.getContext(), account.getImages().getPlaceholder(), account.getCoverImageMedium(), imgProfile);
        PlaceholderUtil.into(imgCover.getContext(), account.getImages().getCoverImages().getPlaceholder(), account.getImages().getCoverImages().getCoverImage640(), imgCover);

        tvTitle.setText(account.getFullName());
        tvName.setText(account.getFullName());
        // A username of "sample" is shown as "@sample".
        tvUsername.setText(String.format("@%s", account.getUsername()));
        tvDescription.setText(account.getAbout());

        imgProfile.setOnClickListener(view -> showProfilePicture(account));

        imgCover.setOnClickListener(view -> showCoverPicture(account));
    }

    @Override
    public void onStatsLoaded(AccountStats accountStats) {
        // %s formats whatever the stats return. For example, 12 followers shows as "12 Followers".
        tvFollowers.setText(String.format("%s Followers", accountStats.getFollowers()));
        tvFollowings.setText(String.format("%s Followings", accountStats.getFollowings()));
    }

    @Override
    public void onFollowStateLoaded(boolean isFollowed) {
        // Followed state shows the unfollow text and background with white text. Not followed
        // shows the follow text and background with the theme's colorText1. getContext() must be
        // non-null here.
        if(isFollowed) {
            btnFollow.setText(getContext().getString(R.string.fragment_user_profile_unfollow));
            btnFollow.setBackgroundResource(R.drawable.user_profile_unfollow_button);
            btnFollow.setTextColor(Color.WHITE);
        } else {
            btnFollow.setText(getContext().getString(R.string.fragment_user_profile_follow));
            btnFollow.setBackgroundResource(R.drawable.user_profile_follow_button);
            btnFollow.setTextColor(ThemeHelper.getColorAttr(getContext(), R.attr.colorText1));
        }
    }

    /**
     * Returns the transparent color resource instead of the base theme attribute. It keeps the
     * same black fallback when there is no context.
     */
    @Override
    public int getStatusBarColor() {
        if(getContext() == null) {
            return Color.BLACK;
        }
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    /**
     * Does nothing for a null account or a 640 image that is null, empty or a single space.
     * Otherwise it opens the dialog with that image and the account placeholder.
     */
    private void showProfilePicture(Account account) {
        if(account == null || account.getImages().getImage640() == null || account.getImages().getImage640().isEmpty() || account.getImages().getImage640().equals(" ")) {
            return;
        }

        DialogShowImage.newInstance(getContext(), account.getImages().getImage640(), account.getImages().getPlaceholder()).show(getBaseActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * The early return checks the header image. The dialog itself is opened with the cover image's
     * 640 URL and the cover placeholder.
     */
    private void showCoverPicture(Account account) {
        if(account == null || account.getHeaderImage() == null || account.getHeaderImage().isEmpty() || account.getHeaderImage().equals(" ")) {
            return;
        }

        DialogShowImage.newInstance(getContext(), account.getImages().getCoverImages().getCoverImage640(), account.getImages().getCoverImages().getPlaceholder()).show(getBaseActivity().getSupportFragmentManager(), "dialog");
    }
}
