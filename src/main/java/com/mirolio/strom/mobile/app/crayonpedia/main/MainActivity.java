package com.mirolio.strom.mobile.app.crayonpedia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Notification;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.HomeFragment;
import com.mirolio.strom.mobile.app.crayonpedia.navigationDrawer.DrawerMenuPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.search.fragment.SearchHistoryFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the home tabs (HomeFragment) under a toolbar with search, the navigation drawer
 * (DrawerMenuPresenter), and the player of BaseActivity. Screens that want no drawer get a back
 * arrow instead.
 */
public class MainActivity extends BaseActivity {

    /**
     * Only the newest 20 notifications are counted, so the badge never goes above 20 unread.
     */
    private static final int NOTIFICATION_PAGE = 20;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerMenuPresenter drawerMenuPresenter;

    /**
     * A guest who signed in gets the drawer of an account.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // loadNotifyCount returns early for guests, so a guest had no count; it is fetched now
            // that he has signed in.
            drawerMenuPresenter.resetDrawerIfNeeded();
            loadNotifyCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator off, the toolbar shows an up arrow; tapping it acts like the
        // back key.
        drawerToggle.setToolbarNavigationClickListener(v -> onBackPressed());
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView navView = findViewById(R.id.navView);
        drawerMenuPresenter = new DrawerMenuPresenter(navView, this);
        // Registered here and removed in onDestroy, so the receiver lives as long as the activity,
        // also while it is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("svara-login-event"));
        // After recreation the fragment manager restores the shown screens itself; replacing them
        // with a new HomeFragment would discard that.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new HomeFragment())
                    .commit();
        }
        loadNotifyCount();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The unread count of the newest notifications starts the badge; reading them lowers it.
     */
    private void loadNotifyCount() {
        if (AuthenticationUtils.isGuest(this)) return;
        ServiceGenerator.createServiceWithAuth(AccountsService.class, this).getNotification(0, NOTIFICATION_PAGE)
                .enqueue(new Callback<List<Notification>>() {
                    @Override
                    public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                        // A failed or empty answer leaves the badge as it was.
                        if (!response.isSuccessful() || response.body() == null) return;
                        int unread = 0;
                        for (Notification notification : response.body()) {
                            if (!notification.isRead()) unread++;
                        }
                        // Example: 20 notifications fetched, 3 of them unread, gives a badge of 3.
                        setNotifyCount(unread);
                        setNotifyBadgeCount();
                    }

                    @Override
                    public void onFailure(Call<List<Notification>> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void showNotifyBadge(int count) {
        // The badge is drawn by the drawer menu.
        drawerMenuPresenter.updateBadge(count);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The drawer opens only on screens that want it; the others show a back arrow.
     */
    @Override
    protected void onFragmentShown(BaseFragment fragment) {
        boolean drawer = fragment.isDrawerRequired();
        // LOCKED_CLOSED also stops the edge swipe, not only the toolbar toggle.
        drawerLayout.setDrawerLockMode(drawer ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(drawer);
        // Home-as-up stays on in both cases, because the toggle draws either the drawer icon or
        // the arrow in that slot.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Redraws the icon for the new indicator setting.
        drawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it reach the screen
        // stack.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        BaseFragment fragment = getCurrentFragment();
        // With no current fragment, search is shown.
        menu.findItem(R.id.action_search).setVisible(fragment == null || fragment.isMenuSearchVisible());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startFragment(new SearchHistoryFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
