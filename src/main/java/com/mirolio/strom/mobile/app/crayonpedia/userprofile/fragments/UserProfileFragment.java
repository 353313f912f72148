/*
 * Shows a user's profile by splitting the work between this fragment and a presenter. The
 * presenter owns the views and the tab pager; the fragment owns the network calls and the loaded
 * account. The presenter reaches back through userProfileListener for the context, the activity,
 * the follow tap and the current account. Each time a view is created, the account and its stats
 * are requested, and the results go to the presenter only while a view exists. Following changes
 * the state only after the server agrees; the stats are then reloaded so the counts come from the
 * server.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountStatsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.presenter.BaseUserProfilePresenter;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.presenter.UserProfilePresenter;

/**
 * A user's profile: the presenter builds the header and tabs, this fragment loads the account and
 * its follower counts into it and follows or unfollows the user.
 */
public class UserProfileFragment extends BaseFragment {
    /**
     * Argument key for the user id: newInstance writes it and onCreate reads it.
     */
    private static final String EXTRA_USER_ID = "user_id";

    private String userId;
    /**
     * Null until loadAccount succeeds. toggleFollow, the listener and the title all handle that
     * null.
     */
    private Account account;
    /**
     * Built in onCreate, so it outlives rebuilt views. isToolbarRequired and getStatusBarColor
     * fall back to defaults while it is still null.
     */
    private BaseUserProfilePresenter presenter;
    private AccountsService accountsService;

    /**
     * What the presenter reaches through the fragment.
     */
    public interface UserProfileListener {
        Context getContext();

        BaseActivity getBaseActivity();

        void onFollowClick();

        /**
         * The loaded account, null until it arrived.
         */
        Account getAccount();
    }

    /**
     * One fixed instance, so the presenter always reaches this fragment. Context, activity and
     * account are read when each call is made, not stored.
     */
    private final UserProfileListener userProfileListener = new UserProfileListener() {
        @Override
        public Context getContext() {
            return UserProfileFragment.this.getContext();
        }

        @Override
        public BaseActivity getBaseActivity() {
            return UserProfileFragment.this.getBaseActivity();
        }

        @Override
        public void onFollowClick() {
            toggleFollow();
        }

        @Override
        public Account getAccount() {
            return account;
        }
    };

    public static UserProfileFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_ID, userId);
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave userId null, and that null goes as it is to the presenter and to
        // every request.
        userId = getArguments() != null ? getArguments().getString(EXTRA_USER_ID) : null;
        presenter = new UserProfilePresenter(userProfileListener, userId);
        accountsService = ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A pager adapter belongs to one ViewPager2, so every new view gets a new one.
        presenter.createPagerAdapter(this);
        return presenter.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated(view, savedInstanceState);
        // Both requests go out on every view creation, so a rebuilt view shows freshly loaded
        // data.
        loadAccount();
        loadStats();
    }

    private void loadAccount() {
        accountsService.getAccount(userId).enqueue(new ResponseHelper<Account>() {
            @Override
            public void onSuccess(Account body) {
                // A response can arrive after the view is gone. It is then dropped, and account
                // keeps its earlier value.
                if (body == null || getView() == null) return;
                account = body;
                presenter.onAccountLoaded(body);
                // The follow button's first state comes from the loaded account itself.
                presenter.onFollowStateLoaded(body.isFollowed());
            }
        });
    }

    private void loadStats() {
        accountsService.getAccountStats(userId).enqueue(new ResponseHelper<AccountStatsResponse>() {
            @Override
            public void onSuccess(AccountStatsResponse body) {
                // A response without its stats block leaves the counts unchanged.
                if (body == null || body.getAccountStats() == null || getView() == null) return;
                presenter.onStatsLoaded(body.getAccountStats());
            }
        });
    }

    /**
     * Guests are sent to sign in; the button and the counts change once the server agreed.
     */
    private void toggleFollow() {
        // Without the account the current follow state is unknown, so the tap is ignored.
        if (account == null || getActivity() == null) return;
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getActivity());
            return;
        }
        // For example, isFollowed true gives follow false, which sends an unfollow request.
        boolean follow = !account.isFollowed();
        (follow ? accountsService.follow(userId) : accountsService.unfollow(userId)).enqueue(new ResponseHelper<Void>() {
            @Override
            public void onSuccess(Void body) {
                // Set before the view check, so the next tap flips from the state the server
                // confirmed even if the view is gone.
                account.setFollowed(follow);
                if (getView() == null) return;
                presenter.onFollowStateLoaded(follow);
                // The stats are reloaded instead of adjusted locally, so the follower count
                // matches the server.
                loadStats();
            }

            @Override
            public void onError(String message) {
                // Nothing was changed locally before the request, so on failure only the message
                // is shown.
                if (getBaseActivity() != null) getBaseActivity().showSnackBar(getString(R.string.network_failure));
            }
        });
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Until the account arrives, the title falls back to the default one.
        return account != null ? account.getFullName() : super.getFragmentTitle(context);
    }

    @Override
    public boolean isToolbarRequired() {
        return presenter != null && presenter.isToolbarRequired();
    }

    @Override
    public int getStatusBarColor() {
        return presenter != null ? presenter.getStatusBarColor() : super.getStatusBarColor();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }
}
