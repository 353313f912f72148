/*
 * Defines what a user-profile screen implementation must provide: it inflates and wires its view,
 * then receives the account, stats and follow state as each one is loaded. Context and activity
 * are not stored here. Each call reads them from the listener, so they reflect whatever the
 * listener returns at that moment. Subclasses must implement the view and data callbacks. Pager
 * creation, toolbar need and status bar color have defaults.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.AccountStats;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

public abstract class BaseUserProfilePresenter {
    protected String userId;
    UserProfileFragment.UserProfileListener userProfileListener;
    BaseUserProfilePresenter(UserProfileFragment.UserProfileListener userProfileListener, String userId) {
        this.userProfileListener = userProfileListener;
        this.userId = userId;
    }

    protected Context getContext() {
        return userProfileListener.getContext();
    }

    protected BaseActivity getBaseActivity() {
        return userProfileListener.getBaseActivity();
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onViewCreated(View view, Bundle savedInstanceState);

    public abstract void onAccountLoaded(Account account);

    public abstract void onStatsLoaded(AccountStats accountStats);

    public abstract void onFollowStateLoaded(boolean isFollowed);

    /**
     * Does nothing by default. A subclass that shows a pager builds its adapter here so that its
     * onCreateView can attach it.
     */
    public void createPagerAdapter(Fragment fragment) {}

    public boolean isToolbarRequired() {
        return false;
    }

    /**
     * Falls back to black whenever the listener has no context; otherwise the color is resolved
     * from the current theme attribute.
     */
    public int getStatusBarColor() {
        if(getContext() == null) {
            return Color.BLACK;
        }
        return ThemeHelper.getColorAttr(getContext(), R.attr.colorStatusBarBackground);
    }
}
