/*
 * Sets up the navigation drawer for either a guest or a signed-in user. Guests see only a sign-up
 * prompt. Signed-in users get a header filled from two network calls, one for the account and one
 * for follower stats, plus the DrawerAdapter menu list. The adapter is created only on the
 * signed-in path, so badge updates do nothing while in guest mode. resetDrawerIfNeeded and
 * updateHeader run setup again, and each header rebuild fires both requests anew.
 */
package com.mirolio.strom.mobile.app.crayonpedia.navigationDrawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountStatsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.AccountStats;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.setting.UserSettingFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;
import com.google.android.material.navigation.NavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrawerMenuPresenter {
    private BaseActivity baseActivity;

    private NavigationView navView;
    private TextView tvFollower, tvFollowing;
    private TextView tvUsername, tvName;
    private View dot;
    private ImageView imgCover, imgProfile;
    private ImageView btnUserSetting;

    private DrawerAdapter adapter;

    public DrawerMenuPresenter(NavigationView navView, BaseActivity baseActivity) {
        this.navView = navView;
        this.baseActivity = baseActivity;
        // The version text is set before the guest check, so it appears in both modes.
        intiBetaText();

        if (AuthenticationUtils.isGuest(baseActivity)) {
            guestMode();
            // Returns before the adapter exists, which leaves adapter null for as long as the user
            // is a guest.
            return;
        }

        adapter = new DrawerAdapter(baseActivity);

        loginMode();
        initHeader();
        initMenu();
    }

    /**
     * Re-checks guest status on each call, so it can switch the drawer between modes after sign-in
     * or sign-out; an existing adapter is kept, so its menu entries are not rebuilt.
     */
    public void resetDrawerIfNeeded() {
        if (AuthenticationUtils.isGuest(baseActivity)) {
            guestMode();
            return;
        }
        loginMode();
        if (adapter == null) {
            adapter = new DrawerAdapter(baseActivity);
        }
        initHeader();
        initMenu();
    }

    public void updateBadge(int count) {
        // A null adapter means the drawer has only ever been set up in guest mode, so there is no
        // badge to update.
        if (adapter != null) {
            adapter.updateBadge(count);
        }
    }

    private void guestMode() {
        View guestContainer = navView.findViewById(R.id.guestContainer);
        View navContainer = navView.findViewById(R.id.navContainer);
        View btnSignUp = navView.findViewById(R.id.btnSignUp);
        navContainer.setVisibility(View.GONE);
        guestContainer.setVisibility(View.VISIBLE);
        // Closes the drawer before leaving for the login flow.
        btnSignUp.setOnClickListener(v -> {
            baseActivity.closeDrawer();
            AuthenticationUtils.goLogin(baseActivity);
        });
    }

    private void loginMode() {
        View guestContainer = navView.findViewById(R.id.guestContainer);
        View navContainer = navView.findViewById(R.id.navContainer);
        navContainer.setVisibility(View.VISIBLE);
        guestContainer.setVisibility(View.GONE);
    }

    private Context getContext() {
        // Returns the application context rather than the activity, and this is used for strings,
        // the layout manager and both header requests.
        return navView.getContext().getApplicationContext();
    }

    private void intiBetaText() {
        TextView tvBeta = navView.findViewById(R.id.tvBeta);
        tvBeta.setText(getContext().getString(R.string.beta, getContext().getString(R.string.app_version_name)));
    }

    private void initMenu() {
        RecyclerView rvDrawer = navView.findViewById(R.id.rvDrawer);
        // A new layout manager is attached on every call, and setAdapter re-binds the same adapter
        // instance.
        rvDrawer.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDrawer.setAdapter(adapter);
    }

    private void initHeader() {
        tvName = navView.findViewById(R.id.tvName);
        tvUsername = navView.findViewById(R.id.tvUsername);
        tvFollower = navView.findViewById(R.id.tvFollower);
        tvFollowing = navView.findViewById(R.id.tvFollowing);
        dot = navView.findViewById(R.id.dot);
        imgCover = navView.findViewById(R.id.imgCover);
        imgProfile = navView.findViewById(R.id.imgProfile);
        btnUserSetting = navView.findViewById(R.id.btnUserSetting);
        btnUserSetting.setOnClickListener(view -> baseActivity.startFragment(UserSettingFragment.newInstance()));

        imgCover.setOnClickListener(view -> baseActivity.startFragment(UserProfileFragment.newInstance(AuthenticationUtils.getLoggeInUserId(getContext()))));

        // INVISIBLE rather than GONE keeps the space of the follower row, so the header layout
        // stays the same size whether or not following is enabled.
        if (CustomProject.withFollowFeature) {
            tvFollower.setVisibility(View.VISIBLE);
            tvFollowing.setVisibility(View.VISIBLE);
            dot.setVisibility(View.VISIBLE);
        } else {
            tvFollower.setVisibility(View.INVISIBLE);
            tvFollowing.setVisibility(View.INVISIBLE);
            dot.setVisibility(View.INVISIBLE);
        }

        AuthenticationUtils.fetchAccount(getContext(), new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Returns early when the views were never bound or their activity is gone
                    // (made anew meanwhile), so a late response does nothing.
                    if (imgProfile == null || baseActivity.isDestroyed()) return;
                    Account account = response.body();
                    // Joins first and last name with a space, and prefixes the username with "@",
                    // so jdoe is shown as @jdoe.
                    tvName.setText(String.format("%s %s", account.getFirstName(), account.getLastName()));
                    tvUsername.setText(String.format("@%s", account.getUsername()));
                    String imageUrl = account.getImages().getImage150();
                    String bannerUrl = account.getWideCoverImageMedium();
                    // An image loads only when its URL passes the check; otherwise the view keeps
                    // whatever image it already had.
                    if (UrlUtil.verifyUrl(imageUrl)) {
                        Glide.with(imgProfile).load(imageUrl).into(imgProfile);
                    }
                    if (UrlUtil.verifyUrl(bannerUrl)) {
                        Glide.with(imgCover).load(bannerUrl).into(imgCover);
                    }
                }
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {

            }
        });


        ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext())
                .getAccountStats(AuthenticationUtils.getLoggeInUserId(getContext()))
                .enqueue(new BaseCallback<AccountStatsResponse>() {
                    @Override
                    public void onSuccess(Call<AccountStatsResponse> call, Response<AccountStatsResponse> response) {
                        // Fills in counts such as "12 Followers" and "3 Followings" from the stats
                        // response, even when the follow views are hidden.
                        if (response.isSuccessful()) {
                            AccountStats accountStats = response.body().getAccountStats();
                            tvFollower.setText(String.format("%s Followers", accountStats.getFollowers().toString()));
                            tvFollowing.setText(String.format("%s Followings", accountStats.getFollowings().toString()));
                        }
                    }


                });
    }

    /**
     * Re-runs the full header setup, which rebinds the views and listeners and sends both requests
     * again, and does nothing if no navigation view was given.
     */
    public void updateHeader() {
        if (navView == null) return;
        initHeader();
    }


}
