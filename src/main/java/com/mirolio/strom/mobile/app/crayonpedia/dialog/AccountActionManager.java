/*
 * Supplies the entries and header data for an action dialog about one account. loadDialogActions
 * builds a list of inner DialogAction objects: a profile entry, a posting entry, feedEdit and
 * feedDelete entries when the account has a feed, and a ReportAction. It then asks AccountsService
 * whether the current user follows the account and puts a follow or unfollow entry at the front
 * before passing the list to the listener. Every inner action and header method reads the shared
 * mAccount. The follow and unfollow actions call the service and report the outcome in a toast.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.post.PostFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountActionManager extends DialogActionManager {

    /**
     * The account every inner action and header method reads, set once by the constructor.
     */
    private Account mAccount;

    public AccountActionManager(Account account) {
        mAccount = account;
    }

    private class PostToTimeline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Guests are sent to the login flow instead of opening PostFragment for this account.
            if (AuthenticationUtils.isGuest(activity)) {
                AuthenticationUtils.goLogin(activity);
            } else {
                activity.startFragment(PostFragment.newInstance(mAccount));
            }
        }
    }

    public class Share extends DialogAction{

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Remove from library", Toast.LENGTH_SHORT);
        }
    }

    public class FollowAction extends DialogAction{

        /**
         * Blocks a second follow request while one is queued. Both callbacks clear it, so the
         * entry can be tapped again after success, an error status or a connection failure. The
         * flag belongs to this action instance only.
         */
        private boolean isLoading = false;

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_follow);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            if (!isLoading) {
                ServiceGenerator.createServiceWithAuth(AccountsService.class, activity)
                        .follow(mAccount.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(activity, activity.getString(R.string.dialog_success_follow_user,
                                    mAccount.getFirstName(), mAccount.getLastName()), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Failed follow an user", Toast.LENGTH_SHORT).show();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(activity, "Connection failed", Toast.LENGTH_SHORT).show();
                        isLoading = false;
                    }
                });
                // Raised once the request is queued; whichever callback runs resets it.
                isLoading = true;
            }
        }
    }

    public class UnfollowAction extends DialogAction{

        /**
         * Same in-flight guard as in FollowAction, scoped to this unfollow entry.
         */
        private boolean isLoading = false;

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_unfollow);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            if (!isLoading) {
                ServiceGenerator.createServiceWithAuth(AccountsService.class, activity)
                        .unfollow(mAccount.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(activity, activity.getString(R.string.dialog_success_unfollow_user,
                                    mAccount.getFirstName(), mAccount.getLastName()), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Failed unfollow an user", Toast.LENGTH_SHORT).show();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(activity, "Connection failed", Toast.LENGTH_SHORT).show();
                        isLoading = false;
                    }
                });
                // Marks the unfollow call as pending until one of the callbacks above clears the
                // flag.
                isLoading = true;
            }
        }
    }

    public class GoToProfile extends DialogAction{

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_go_to_profile);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Opens the profile screen by account id, with no guest check, unlike PostToTimeline.
            activity.startFragment(UserProfileFragment.newInstance(mAccount.getId()));
        }
    }

    @Override
    public void loadDialogActions(final BaseActivity activity, final LoadFinishedListener callback) {
        final List<DialogAction> dialogActions = new ArrayList<>();
        dialogActions.add(new GoToProfile());
        // Without a feed, the list before the follow check is [GoToProfile, PostToTimeline,
        // ReportAction]. With a feed, it is [GoToProfile, feedEdit, feedDelete, PostToTimeline,
        // ReportAction].
        if (mAccount.getFeed() == null) {
            dialogActions.add(new PostToTimeline());
        }else {
            dialogActions.add(new feedEdit(mAccount.getFeed()));
            dialogActions.add(new feedDelete(activity, mAccount.getFeed()));
            dialogActions.add(new PostToTimeline());
        }

        dialogActions.add(new ReportAction(mAccount));
        // The list is handed to the callback once the following check returns, with a follow or
        // unfollow entry, or fails, without one.
        ServiceGenerator.createServiceWithAuth(AccountsService.class, activity)
                .isFollowing(mAccount.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only the status code is used, since the body type is Void. A successful status
                // counts as already following. For example, [GoToProfile, PostToTimeline,
                // ReportAction] becomes [UnfollowAction, GoToProfile, PostToTimeline,
                // ReportAction].
                if (response.isSuccessful()) {
                    dialogActions.add(0, new UnfollowAction());
                }else {
                    dialogActions.add(0, new FollowAction());
                }
                callback.onLoadFinished(dialogActions);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(activity, "Failed to connect", Toast.LENGTH_SHORT).show();
                // The dialog still receives every entry except follow and unfollow, so it is not
                // left empty when the check fails.
                callback.onLoadFinished(dialogActions);
            }
        });
    }

    @Override
    public String getCoverImageUrl() {
        // Medium-size cover path; ActionDialog prefixes it with the API URL before loading.
        return mAccount.getCoverImageMedium();
    }

    @Override
    public String getFirstLine(Context context) {
        // The title line shows the username.
        return mAccount.getUsername();
    }

    @Override
    public String getSecondLIne(Context context) {
        // The second line shows the same username as the title.
        return mAccount.getUsername();
    }
}
