/*
 * Builds and shows the fixed list of navigation drawer entries, each pairing an icon and label
 * with an action run on tap. The constructor fills the list once through insertMenu, so which
 * optional entries appear depends on the payment, referral and theme settings at that moment. Rows
 * are drawn by DrawerHolder, which receives the activity along with each model. Only the first
 * entry, Notifications, carries a badge that updateBadge can change. The Log Out action shows a
 * blocking progress dialog and keeps it in a field until the logout call answers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.navigationDrawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.WebView.payment.ActivityWebViewPayment;
import com.mirolio.strom.mobile.app.crayonpedia.activities.ActivitiesFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.directMessage.ChatRoomFragment;
import com.mirolio.strom.mobile.app.crayonpedia.main.PreferenceActivity;
import com.mirolio.strom.mobile.app.crayonpedia.notification.NotificationFragment;
import com.mirolio.strom.mobile.app.crayonpedia.referral.ReferralFragment;
import com.mirolio.strom.mobile.app.crayonpedia.termsPolicies.TermsPoliciesFragment;
import com.mirolio.strom.mobile.app.crayonpedia.themes.ThemesFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrawerAdapter extends ListAdapter<DrawerMenuModel, DrawerHolder> {
    /**
     * Hosting activity used both to start fragments and activities from menu actions and as the
     * context for intents and the logout dialog.
     */
    private BaseActivity baseActivity;

    DrawerAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        // Entries are added only here, so later changes to the payment, referral or theme settings
        // do not alter an existing adapter.
        insertMenu();
    }

    @NonNull
    @Override
    public DrawerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DrawerHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerHolder holder, int position) {
        // Passes the activity through so the holder can bind the row and wire its click to the
        // model's action.
        holder.onBindViewHolder(get(position), baseActivity);
    }

    /**
     * Relies on Notifications being added first, so index 0 is always that entry; moving it or
     * adding an entry ahead of it would put the badge on the wrong row.
     */
    void updateBadge(int count) {
        get(0).setBadgeCount(count);
        notifyItemChanged(0);
    }

    private void insertMenu() {
        // The only entry built with the two extra arguments, which DrawerHolder reads to decide
        // whether and what badge to show.
        add(new DrawerMenuModel(R.drawable.ic_notification, "Notifications", 0,
                true, () -> {
            baseActivity.startFragment(new NotificationFragment());
        }));

        add(new DrawerMenuModel(R.drawable.ic_live_chat, "Messages", () -> {
            baseActivity.startFragment(ChatRoomFragment.newInstance());
        }));

        add(new DrawerMenuModel(R.drawable.ic_activities, "Activities", () -> {
            baseActivity.startFragment(new ActivitiesFragment());
        }));
        if (AuthenticationUtils.isPaymentEnable(baseActivity)) {
            add(new DrawerMenuModel(R.drawable.ic_membership, "Membership", () -> {
                Intent intent = new Intent(baseActivity, ActivityWebViewPayment.class);
                baseActivity.startActivity(intent);
            }));
        }

        // Unlike the other entries, this one closes the drawer itself before launching a separate
        // activity, and tags the intent with a "from" extra set to "main".
        add(new DrawerMenuModel(R.drawable.preference, "Preference", () -> {
            baseActivity.closeDrawer();
            Intent intent = new Intent(baseActivity, PreferenceActivity.class);
            intent.putExtra("from", "main");
            baseActivity.startActivity(intent);
        }));
        if (AuthenticationUtils.isReferralEnable(baseActivity)) {
            add(new DrawerMenuModel(R.drawable.ic_referral, "Referral", () -> {
                baseActivity.startFragment(new ReferralFragment());
            }));
        }
        if (CustomProject.isMenuThemes) {
            add(new DrawerMenuModel(R.drawable.ic_theme, "Themes", () -> {
                baseActivity.startFragment(new ThemesFragment());
            }));
        }
        add(new DrawerMenuModel(R.drawable.ic_legal, "Terms and Policies", () -> {
            baseActivity.startFragment(new TermsPoliciesFragment());
        }));

        add(new DrawerMenuModel(R.drawable.ic_logout, "Log Out", () -> {
            // The dialog cannot be cancelled by the user, so it stays up until one of the two
            // logout callbacks dismisses it.
            progressDialog = new ProgressDialog(baseActivity, R.style.transparentProgesDialog);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large_Inverse);
            progressDialog.show();
            // Playback is stopped before the logout request is sent.
            baseActivity.getMediaControllerCompat().getTransportControls().stop();
            AuthenticationUtils.logout(baseActivity, new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Dismissed on both success and failure, so the blocking dialog never outlives
                    // the request.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }));

    }

    /**
     * Action attached to each menu model and run when its row is tapped.
     */
    public interface OnMenuClick {
        void onClick();
    }

    /**
     * Held in a field so the anonymous logout callback can reach the dialog created inside the
     * menu lambda.
     */
    ProgressDialog progressDialog;

}
