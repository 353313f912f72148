/*
 * Pages through a user's followers or followings, chosen by the mode given at construction, and
 * shows each account with a follow or an unfollow button. The endless-scroll base calls onLoadMore
 * with an offset. The reply is appended with onLoadFinished, and the paging and loading flags are
 * set from the page size or from the failure. Follow and unfollow clicks call the server and, on
 * success, record the new state in an identity-keyed map. onBindViewHolder reads that map before
 * the account's own flag, so the buttons keep the result after the row is recycled.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.viewHolder.FollowingsViewHolder;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Items are Account objects; the holder supplies the name, caption, profile picture and the two
 * follow buttons.
 */
public class FollowingsAdapter extends EndlessScrollAdapter<Account, FollowingsViewHolder> {

    /**
     * Mode values for the constructor. Any other value leaves onLoadMore on the follower request
     * it starts with.
     */
    public static final int MODE_FOLLOWING = 1001001;
    public static final int MODE_FOLLOWER = 1001002;

    /**
     * Limit sent on every list request, so each scroll asks for at most 15 accounts.
     */
    private static final int ITEM_PER_PAGE = 15;
    private BaseActivity mActivity;
    private AccountsService mService;
    private String mUserId;
    /**
     * Set once at construction; onLoadMore compares it with the two mode constants on every page.
     */
    private int MODE;
    /**
     * Keyed by object identity, not equals, so a state is found only for the same Account
     * instance. After the list is reloaded with new objects the lookup misses and the account's
     * isFollowed value is used again. Values are only ever true or false.
     */
    private final Map<Account, Boolean> mFollowState = new IdentityHashMap<>();

    public FollowingsAdapter(BaseActivity fragment, String userId, int mode) {
        super();
        mActivity = fragment;
        mUserId = userId;
        MODE = mode;
        // Built with the activity, and the same service serves both paging and the follow calls.
        mService = ServiceGenerator.createServiceWithAuth(AccountsService.class, fragment);
    }

    @Override
    public void onLoadMore(int totalItems, int remainingSpace) {
        // Starts as the follower request, so a mode other than the two constants loads followers;
        // the branches below replace it for a known mode.
        Call<List<Account>> call = mService.GET_FOLLOWER(mUserId, remainingSpace, ITEM_PER_PAGE);

        if (MODE == MODE_FOLLOWER) {
            // The offset is the one handed in: 0 for the first page (also on refresh), the item
            // count when scrolling, so with 15 per page the second page asks for offset 15.
            call = mService.GET_FOLLOWER(mUserId, remainingSpace, ITEM_PER_PAGE);
        } else if (MODE == MODE_FOLLOWING) {
            // Followings use the same offset and page size as followers.
            call = mService.GET_FOLLOWING(mUserId, remainingSpace, ITEM_PER_PAGE);
        }

        call.enqueue(new BaseCallback<List<Account>>() {
            @Override
            public void onSuccess(Call<List<Account>> call, Response<List<Account>> response) {
                // A successful status with no body counts as a failure and takes the else branch.
                if (response.isSuccessful() && response.body() != null) {
                    onLoadFinished(response.body());
                    // A page of 0 or 1 accounts ends paging, while 2 or more clear the
                    // no-more-data flag so the next scroll loads again. For example, a page of 15
                    // keeps paging open and a page of 1 closes it.
                    if (response.body().size() < 2)
                        onNoMoreData();
                    else
                        setNoMoreData(false);
                    // Loading is reset on every outcome: success, error status and network failure
                    // alike.
                    setLoading(false);
                } else {
                    // The error body is logged as an object and is not read as text.
                    Timber.e("Response failed: %d, %s", response.code(), response.errorBody());
                    errorConnection();
                    setLoading(false);
                    // An error status also calls onNoMoreData, the same call a short final page
                    // makes.
                    onNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<List<Account>> call, Throwable error) {
                errorConnection();
                setLoading(false);
                onNoMoreData();
            }
        });
    }

    @NonNull
    @Override
    public FollowingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowingsViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(FollowingsViewHolder holder, int position) {
        final Account account = get(position);

        // A state saved by a click wins over the account's own flag. containsKey is checked first
        // because get returns null for an absent key, and unboxing that null would throw.
        final boolean followed = mFollowState.containsKey(account) ? mFollowState.get(account) : account.isFollowed();
        // Exactly one button is visible: follow when the account is not followed, unfollow when it
        // is.
        holder.btnFollow.setVisibility((followed) ? View.GONE : View.VISIBLE);
        holder.btnUnFollow.setVisibility((followed) ? View.VISIBLE : View.GONE);
        holder.txtName.setText(account.getFirstName() + " " + account.getLastName());
        holder.txtCaption.setText(account.getAbout());

        PlaceholderUtil.into(mActivity, account.getPlaceholder(), account.getCoverImageSmall(), holder.imgProfile);

        // Listeners are set anew on each bind, so a recycled holder's buttons act on the account
        // now bound to it.
        holder.btnFollow.setOnClickListener(followThisUser(account, holder));
        holder.btnUnFollow.setOnClickListener(unfollowThisUser(account, holder));

        // Both the picture and the name hand the click to the account itself, together with the
        // activity.
        holder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.onClick(mActivity);
            }
        });

        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.onClick(mActivity);
            }
        });
    }

    /**
     * Swaps the buttons only after the server accepts the follow; the new state is kept for the
     * account, so a rebind shows it.
     */
    private View.OnClickListener followThisUser(final Account account, final FollowingsViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a null item the click does nothing.
                if (account == null)
                    return;

                mService.follow(account.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A non-2xx status leaves the map and the buttons unchanged and is only
                        // logged.
                        if (response.isSuccessful()) {
                            mFollowState.put(account, true);
                            holder.btnUnFollow.setVisibility(View.VISIBLE);
                            holder.btnFollow.setVisibility(View.GONE);
                        } else {
                            try {
                                // Reading the error body can throw, for example when it is null or
                                // the stream fails, so the catch logs the status code alone.
                                Timber.e("Failed to follow user: %d %s", response.code(), response.errorBody().string());
                            } catch (Exception e) {
                                Timber.e("Failed to follow user: %d", response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Network failures show a short toast, whereas error statuses are only
                        // logged.
                        if (mActivity != null)
                            Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    /**
     * Mirror of followThisUser: a successful unfollow stores false for the account and shows the
     * follow button again.
     */
    private View.OnClickListener unfollowThisUser(final Account account, final FollowingsViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account == null)
                    return;

                mService.unfollow(account.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The stored false wins at the next bind even if the account object
                            // still reports isFollowed as true.
                            mFollowState.put(account, false);
                            holder.btnUnFollow.setVisibility(View.GONE);
                            holder.btnFollow.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                Timber.e("Failed to follow user: %d %s", response.code(), response.errorBody().string());
                            } catch (Exception e) {
                                Timber.e("Failed to follow user: %d", response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }
}
