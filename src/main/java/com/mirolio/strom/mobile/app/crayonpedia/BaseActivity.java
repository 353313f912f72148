/*
 * Connects the app's screens to the playback service and to the download service. When a
 * BaseFragment in fragmentContainer resumes, a lifecycle callback passes it to setFragment, which
 * restyles the toolbar and then tells the subclass. A play request replaces the singleton queue
 * that the service also reads, then asks the session to play the current item by id through the
 * media controller. A request made before the browser connects is kept in a flag that onConnected
 * acts on. Session events go out to the registered SvaraPlayerListeners and to the player bar.
 * Download work waits as queued tasks until DownloadService is bound.
 */
package com.mirolio.strom.mobile.app.crayonpedia;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Gui.FreeNotifFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraMediaPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraQueueManager;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.Video.VideoPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.PlayerFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.VideoFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.SvaraPlayerListener;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmHelper;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmInstance;
import com.mirolio.strom.mobile.app.crayonpedia.WebView.WebviewFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.VideoModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AlbumService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.document.DownloadDocument;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.main.PrepareActivity;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.OfflineUtils;
import com.mirolio.strom.mobile.app.crayonpedia.services.DownloadService;
import com.mirolio.strom.mobile.app.crayonpedia.setting.SettingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Host of the app's screens and of the player. Screens are fragments in fragmentContainer with a
 * back stack; the one on top decides the toolbar, drawer, status bar and search menu. The player
 * service (SvaraMediaPlayer) is reached through a media browser; items to play go into
 * SvaraQueueManager and are started with the transport controls. The full player (PlayerFragment)
 * opens in playerContainer, a bar (playerBar) brings it back; queues and videos open over it in
 * queueContainer. Downloads go through the bound DownloadService.
 * <p>
 * The host layout holds: toolbar, fragmentContainer, playerContainer, queueContainer, playerBar
 * (tvPlayerBarTitle, btnPlayerBarPlay), emptyStateWithButton (btnEmptyState).
 */
public abstract class BaseActivity extends AppCompatActivity implements PlayerFragmentRequest {

    /**
     * Milliseconds between progress reports while the state is playing; progressTick posts itself
     * again with this delay.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * The service also takes this singleton and registers itself as its listener, so both sides
     * read and change one queue.
     */
    private final SvaraQueueManager queueManager = SvaraQueueManager.getInstance();
    /**
     * Kept free of duplicates by addSvaraPlayerListener; dispatch walks over a copy of it.
     */
    private final List<SvaraPlayerListener> playerListeners = new ArrayList<>();
    /**
     * Runs progressTick on the main thread, where the listeners and the bar views are touched.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    /**
     * Set when playCurrent is asked before the controller exists; onConnected clears it and plays
     * whatever is current at that moment.
     */
    private boolean playWhenConnected;

    private DownloadService downloadService;
    /**
     * Tasks asked for before DownloadService was bound; they run in the order they were asked,
     * then the list is cleared.
     */
    private final List<DownloadTask> pendingDownloads = new ArrayList<>();

    /**
     * Assigned only in setFragment; null until the first BaseFragment in fragmentContainer has
     * resumed.
     */
    private BaseFragment currentFragment;
    /**
     * Never negative, because setNotifyCount clamps it at 0.
     */
    private int notifyCount;
    /**
     * Starts as the theme's colorText1 and is replaced by the contrast colour each time
     * setToolbarColor runs.
     */
    private int textColor;
    /**
     * Held from playRadioWithMessage until the single takeChatMessage call that reads it.
     */
    private CharSequence chatMessage;

    /**
     * Work that needs the bound service; it is parked in pendingDownloads while the service is not
     * bound yet.
     */
    private interface DownloadTask {
        void run(DownloadService service);
    }

    /**
     * Closes the navigation drawer of the host.
     */
    public abstract void closeDrawer();

    /**
     * Shows the unread notification count on the host's menu.
     */
    protected abstract void showNotifyBadge(int count);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the theme chosen in ThemesFragment, which restarts the activity to show it
        if (CustomProject.DARK_THEME.equals(SettingUtil.getTheme(this))) setTheme(R.style.AppTheme_Dark);
        // setTheme above has to run before this call and before any view is inflated, so that the
        // dark theme applies to the views created afterwards.
        super.onCreate(savedInstanceState);
        // Initial text colour; the first setFragment replaces it through setToolbarColor.
        textColor = ThemeHelper.getColorAttr(this, R.attr.colorText1);
        // Resume events cover both a new screen from startFragment and one uncovered by a
        // back-stack pop. The false argument leaves out fragments nested inside other fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Fragments in other containers, such as the player, queue or video, never become
                // current and never change the toolbar.
                if (f instanceof BaseFragment && f.getId() == R.id.fragmentContainer) setFragment((BaseFragment) f);
            }
        }, false);
        // The connection is asynchronous: mediaController stays null until
        // connectionCallback.onConnected runs, which is why each controller use below checks for
        // null.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, SvaraMediaPlayer.class), connectionCallback, null);
        mediaBrowser.connect();
        // BIND_AUTO_CREATE creates the service if needed; downloadService is assigned only in
        // downloadConnection, once the bind completes.
        bindService(new Intent(this, DownloadService.class), downloadConnection, Context.BIND_AUTO_CREATE);
        // Runs on every creation; its null check keeps a queue that a Play call set in the
        // meantime.
        restoreLastPlay();
    }

    @Override
    protected void onDestroy() {
        // Stops the progress loop so that it posts nothing after the activity is gone.
        progressHandler.removeCallbacks(progressTick);
        if (mediaController != null) mediaController.unregisterCallback(controllerCallback);
        mediaBrowser.disconnect();
        unbindService(downloadConnection);
        super.onDestroy();
    }

    /**
     * Takes back the list that played last time (RealmHelper), unless something is loaded already.
     */
    private void restoreLastPlay() {
        // The saved state comes back through a callback and the queue is changed on the UI thread.
        // If an item was loaded before the callback arrives, the saved list is dropped rather than
        // overwriting it.
        RealmHelper.init().getSavedState((dataMusic, dataIds, dataQueue, playIndex, position) -> runOnUiThread(() -> {
            if (queueManager.getCurrent() == null) queueManager.restore(dataMusic, dataIds, playIndex, position);
        }));
    }

    // ---------------------------------------------------------------- screens

    public void startFragment(Fragment fragment) {
        // Closes the full player, the drawer and the keyboard before the swap. The back-stack
        // entry lets Back return to the previous screen. The new fragment becomes current when it
        // resumes, not here.
        forceHidePlayer();
        closeDrawer();
        hideKeyBoard();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Leaves the screen: back to the one before when it is on top, else it is just removed.
     */
    public void finishFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping undoes only the top transaction, so it is used when the fragment is on top and
        // an entry exists. Any other fragment, or a root screen with no entry, is removed by a
        // transaction of its own.
        if (fragment == fragmentManager.findFragmentById(R.id.fragmentContainer) && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Makes the fragment the one whose Back handling and toolbar settings apply.
     */
    public void setFragment(BaseFragment fragment) {
        // A colour of 0 from the fragment means "no preference". For the toolbar the theme's
        // colorPrimary is used, and the status bar keeps whatever colour it had.
        currentFragment = fragment;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(fragment.isToolbarRequired() ? View.VISIBLE : View.GONE);
        setToolbarColor(fragment.getToolbarColor() != 0 ? fragment.getToolbarColor()
                : ThemeHelper.getColorAttr(this, R.attr.colorPrimary));
        setTitle(fragment.getFragmentTitle(this));
        // Elevation is 4dp converted to pixels when a shadow is wanted, otherwise 0.
        ViewCompat.setElevation(toolbar, fragment.useToolbarShadow()
                ? PixelHelper.dpToPixel(4, getResources().getDisplayMetrics()) : 0);
        if (fragment.getStatusBarColor() != 0) getWindow().setStatusBarColor(fragment.getStatusBarColor());
        // Rebuilds the options menu so that the search entry follows the new screen.
        invalidateOptionsMenu();
        // Called last, after toolbar, title and status bar have been set for this fragment.
        onFragmentShown(fragment);
    }

    /**
     * The fragment on top of fragmentContainer, once it has resumed.
     */
    protected BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Lets the host adapt its own views (drawer, menu) to the screen on top.
     */
    protected abstract void onFragmentShown(BaseFragment fragment);

    public void openWeb(String url, String title) {
        // Opens like any other screen, so the player closes and Back returns to the page before.
        startFragment(WebviewFragment.newInstance(url, title));
    }

    @Override
    public void onBackPressed() {
        // Back is taken in this order: an open full player first (its queue closes before the
        // player itself), then a video over the screen, then a screen that handles Back itself,
        // and only then the fragment back stack or finishing the activity.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Found by the tag that showPlayer gives it.
        Fragment player = fragmentManager.findFragmentByTag(PlayerFragment.class.getSimpleName());
        if (player != null) {
            if (((PlayerFragment) player).isQueueShowing()) ((PlayerFragment) player).hideQueue();
            else forceHidePlayer();
            return;
        }
        // Only a VideoFragment in queueContainer takes Back here; a notice in that container lets
        // Back go on.
        Fragment overlay = fragmentManager.findFragmentById(R.id.queueContainer);
        if (overlay instanceof VideoFragment) {
            ((VideoFragment) overlay).onBackPressed();
            return;
        }
        if (currentFragment != null && currentFragment.isDoSomethinkOnBack()) {
            currentFragment.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    // ---------------------------------------------------------------- ui

    public void showSnackBar(String message) {
        showSnackBar(message, Snackbar.LENGTH_SHORT);
    }

    public void showSnackBar(String message, int duration) {
        // Anchored to fragmentContainer, so the snackbar appears over the screen area.
        Snackbar.make(findViewById(R.id.fragmentContainer), message, duration).show();
    }

    public void hideKeyBoard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view the decor view's token is used, so the keyboard is hidden either
        // way.
        imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindow().getDecorView().getWindowToken(), 0);
    }

    public boolean isOnline() {
        return NetworkUtil.isOnline();
    }

    /**
     * Colours the toolbar; its text turns black or white, whichever reads better (getTextColor).
     */
    public void setToolbarColor(int color) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        // Stored so that getTextColor returns the colour that matches the current toolbar
        // background.
        textColor = Util.toBlackWhite(color);
        toolbar.setTitleTextColor(textColor);
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Shown when the app has no home menu (its settings could not be loaded); the button loads
     * them again from the start.
     */
    public void showEmptyStateWithButton() {
        findViewById(R.id.emptyStateWithButton).setVisibility(View.VISIBLE);
        // The listener is set again each time the state is shown. Starting PrepareActivity and
        // finishing this one reloads everything from the start.
        findViewById(R.id.btnEmptyState).setOnClickListener(v -> {
            startActivity(new Intent(this, PrepareActivity.class));
            finish();
        });
    }

    public void hideEmptyStateWithButton() {
        findViewById(R.id.emptyStateWithButton).setVisibility(View.GONE);
    }

    public void setNotifyCount(int notifyCount) {
        // Example: -3 is stored as 0.
        this.notifyCount = Math.max(0, notifyCount);
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyBadgeCount() {
        // setNotifyCount alone leaves the badge as it is; this pushes the stored count to the
        // subclass.
        showNotifyBadge(notifyCount);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    // ---------------------------------------------------------------- player

    public MediaControllerCompat getMediaControllerCompat() {
        // Null before the browser connects and after the connection is suspended.
        return mediaController;
    }

    public void Play(PlayableModel model) {
        // Wraps the item as a one-element list that starts at index 0.
        Play(Collections.singletonList(model), 0);
    }

    /**
     * Plays the list from the item at start; the player opens unless the screen on top says not
     * to (BaseFragment.showPlayerOnNewPlay).
     */
    public void Play(List<? extends PlayableModel> list, int start) {
        // A null or empty list is ignored, so the current queue and any open player stay as they
        // are.
        if (list == null || list.isEmpty()) return;
        // Every video, in a listener or in VideoPlayer, is released before the new queue starts.
        dispatch(SvaraPlayerListener::releaseVideo);
        VideoPlayer.release();
        queueManager.setQueue(list, start);
        // Plays by id through the session, or waits for the connection (playWhenConnected).
        playCurrent();
        // If no screen has resumed yet (currentFragment is null), the player opens.
        if (currentFragment == null || currentFragment.showPlayerOnNewPlay()) {
            showPlayer(PlayerFragment.SHOW_TYPE_DEFAULT, null);
        }
        showFreeNotif(queueManager.getCurrent());
    }

    /**
     * A free member (no on-demand music) hears music he did not pick himself from its source (a
     * mix, an album ...); the notice over the player tells him so, until he asks not to see it
     * again (SettingUtil.isNotifPlayer).
     */
    private void showFreeNotif(PlayableModel model) {
        if (model.getContentTypeInt() != 1 || model.isFree() || !SettingUtil.isNotifPlayer(this)
                || AuthenticationUtils.getAccessibility(this).getMusicAccess().isOnDemand()) return;
        // The close action removes the notice only while queueContainer still holds a
        // FreeNotifFragment, so a video or queue that replaced it stays.
        FreeNotifFragment notice = FreeNotifFragment.newInstance(String.valueOf(model.getSourceContentType()), () -> {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.queueContainer);
            if (shown instanceof FreeNotifFragment) getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
        });
        // commitAllowingStateLoss does not throw after the activity state was saved; the change
        // may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.queueContainer, notice).commitAllowingStateLoss();
    }

    /**
     * Queues the item right after the playing one (asNext) or at the end; plays it when nothing
     * is loaded.
     */
    public void add(PlayableModel model, boolean asNext) {
        // Checked before add, so only an add into an empty queue starts playback. Adding to a
        // loaded queue never changes what plays here.
        boolean wasEmpty = queueManager.getCurrent() == null;
        queueManager.add(model, asNext);
        if (wasEmpty) playCurrent();
    }

    /**
     * Loads the item as the only one without playing it (its video is shown instead).
     */
    public void replaceQueue(PlayableModel model) {
        // Unlike Play, this neither calls playCurrent nor opens the player.
        queueManager.setQueue(Collections.singletonList(model), 0);
    }

    /**
     * Pauses what plays while the list that replaces it is fetched (Mixer).
     */
    public void replacePlay() {
        // With no controller yet, the call does nothing.
        if (mediaController != null) mediaController.getTransportControls().pause();
    }

    public void stop() {
        if (mediaController != null) mediaController.getTransportControls().stop();
    }

    private void playCurrent() {
        PlayableModel current = queueManager.getCurrent();
        // Empty queue: nothing to play and no flag set.
        if (current == null) return;
        // The request is remembered and repeated from onConnected. The current item is read again
        // at that point, so the latest queue wins.
        if (mediaController == null) {
            playWhenConnected = true;
            return;
        }
        mediaController.getTransportControls().playFromMediaId(current.getId(), null);
    }

    /**
     * Opens the full player (again) with the presenter for the playing item; type 1 with a URL
     * opens it on that video.
     */
    public void showPlayer(int type, String videoUrl) {
        // With nothing loaded, the player does not open.
        if (queueManager.getCurrent() == null) return;
        PlayerFragment player = videoUrl == null ? PlayerFragment.newInstance(type) : PlayerFragment.newInstance(type, videoUrl);
        // Old panels and the old player are dropped in the same transaction that adds the new
        // player, so none outlive it.
        removePlayerPanels(getSupportFragmentManager().beginTransaction())
                .replace(R.id.playerContainer, player, PlayerFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        findViewById(R.id.playerContainer).setVisibility(View.VISIBLE);
        // The bar and the full player are never shown together.
        findViewById(R.id.playerBar).setVisibility(View.GONE);
        onPlayerChange();
    }

    /**
     * Closes the full player, with whatever it opened over itself or in its panels.
     */
    public void forceHidePlayer() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment player = fragmentManager.findFragmentByTag(PlayerFragment.class.getSimpleName());
        // No open player: nothing changes, not even the bar.
        if (player == null) return;
        removePlayerPanels(fragmentManager.beginTransaction()).remove(player).commitAllowingStateLoss();
        findViewById(R.id.playerContainer).setVisibility(View.GONE);
        // Runs after playerContainer is GONE, so the bar appears whenever an item is loaded.
        showPlayerBar();
        onPlayerChange();
    }

    /**
     * The fragments the player put over itself (queue, video) and into its panels (chat, room);
     * a video that plays on is taken over by the next player (VideoPlayer).
     */
    private FragmentTransaction removePlayerPanels(FragmentTransaction transaction) {
        // Looked up by container id in the activity's fragment manager; empty containers are
        // skipped.
        for (int container : new int[]{R.id.queueContainer, R.id.frameLiveChat, R.id.frameRadio}) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(container);
            if (fragment != null) transaction.remove(fragment);
        }
        return transaction;
    }

    private void onPlayerChange() {
        if (currentFragment != null) currentFragment.onPlayerChange();
    }

    /**
     * Plays a video over the screen: the downloaded copy when local and there is one, else its
     * URL. What plays in the player stops.
     */
    public void showVideoPlayer(VideoModel video, boolean local) {
        // local only states a preference. Without a downloaded file under VIDEO_DIR for this id,
        // the online URL is used.
        String url = local && OfflineUtils.isLocal(this, OfflineUtils.VIDEO_DIR, video.getId())
                ? OfflineUtils.getLocalPath(this, OfflineUtils.VIDEO_DIR, video.getId())
                : video.getVideoUrl();
        // Audio stops and other videos are released before this video starts.
        stop();
        dispatch(SvaraPlayerListener::releaseVideo);
        // Replaces whatever queueContainer held, such as a queue or a notice, and passes this
        // activity and videoListener.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.queueContainer, VideoFragment.newInstance(null, getPlayingId(), url, this, videoListener))
                .commitAllowingStateLoss();
    }

    /**
     * A downloaded video.
     */
    public void PlayVideo(Video video) {
        showVideoPlayer(video, true);
    }

    /**
     * Running setFragment again restores the toolbar, colours and title of the current screen
     * after the video stops or is minimized. Full screen only hides the toolbar.
     */
    public final VideoFragment.VideoFragmentListener videoListener = new VideoFragment.VideoFragmentListener() {
        @Override
        public void onVideoStopped() {
            if (currentFragment != null) setFragment(currentFragment);
        }

        @Override
        public void onVideoFullScreen() {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }

        @Override
        public void onVideoMinimize() {
            if (currentFragment != null) setFragment(currentFragment);
        }
    };

    /**
     * Plays the radio and opens its live chat with the message (a reply) in the message box.
     */
    public void playRadioWithMessage(Radio radio, Spannable message) {
        // Stored before Play so that it is there when the chat asks for it. Play may already open
        // the default player; the showPlayer call below replaces it with one that opens on the
        // chat.
        chatMessage = message;
        Play(radio);
        showPlayer(PlayerFragment.SHOW_TYPE_CHAT, null);
    }

    /**
     * The reply the chat should start with, once.
     */
    public CharSequence takeChatMessage() {
        // Cleared on read, so a second call returns null.
        CharSequence message = chatMessage;
        chatMessage = null;
        return message;
    }

    @Override
    public void addSvaraPlayerListener(SvaraPlayerListener listener) {
        // Registering the same listener twice has no effect.
        if (!playerListeners.contains(listener)) playerListeners.add(listener);
    }

    @Override
    public void removeSvaraPlayerListener(SvaraPlayerListener listener) {
        playerListeners.remove(listener);
    }

    @Override
    public BaseActivity requestBaseActivity() {
        return this;
    }

    @Override
    public MediaControllerCompat getController() {
        return mediaController;
    }

    @Override
    public PlayableModel getPlaying() {
        return queueManager.getCurrent();
    }

    @Override
    public String getPlayingId() {
        PlayableModel playing = queueManager.getCurrent();
        return playing == null ? null : playing.getId();
    }

    @Override
    public int getPlayingType() {
        PlayableModel playing = queueManager.getCurrent();
        return playing == null ? 0 : playing.getContentTypeInt();
    }

    @Override
    public List<PlayableModel> getQueue() {
        return queueManager.getQueue();
    }

    @Override
    public void requestPlay(String id) {
        // Plays only when skipTo returns true; otherwise nothing changes.
        if (queueManager.skipTo(id)) playCurrent();
    }

    @Override
    public void requestPlayerState() {
        // Sends the last metadata, state and queue to all listeners so they can catch up. Nothing
        // is sent before the controller exists.
        if (mediaController == null) return;
        MediaMetadataCompat metadata = mediaController.getMetadata();
        PlaybackStateCompat state = mediaController.getPlaybackState();
        if (metadata != null) onMetadata(metadata);
        if (state != null) onState(state);
        List<PlayableModel> queue = queueManager.getQueue();
        dispatch(listener -> listener.onQueueChange(queue));
    }

    private interface Dispatch {
        void to(SvaraPlayerListener listener);
    }

    /**
     * To a copy of the listeners, since a listener may leave while it is told.
     */
    private void dispatch(Dispatch event) {
        // Example: a listener that removes itself in onProgress does not disturb the loop, since
        // the loop walks the copy.
        for (SvaraPlayerListener listener : new ArrayList<>(playerListeners)) event.to(listener);
    }

    private void onMetadata(MediaMetadataCompat metadata) {
        // getLong gives 0 when the metadata has no duration.
        long duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        dispatch(listener -> {
            listener.onMetadataChange(metadata);
            listener.onDurationChange(duration);
        });
        ((TextView) findViewById(R.id.tvPlayerBarTitle)).setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Each metadata change shows the bar, unless the full player is open.
        showPlayerBar();
    }

    /**
     * The bar shows while something is loaded and the full player is closed; a tap opens it, its
     * button plays or stops.
     */
    private void showPlayerBar() {
        // The bar depends on playerContainer's visibility, which showPlayer and forceHidePlayer
        // set.
        boolean playerShown = findViewById(R.id.playerContainer).getVisibility() == View.VISIBLE;
        View bar = findViewById(R.id.playerBar);
        bar.setVisibility(!playerShown && queueManager.getCurrent() != null ? View.VISIBLE : View.GONE);
        // Both click listeners are set again on every call.
        bar.setOnClickListener(v -> showPlayer(PlayerFragment.SHOW_TYPE_DEFAULT, null));
        findViewById(R.id.btnPlayerBarPlay).setOnClickListener(v -> {
            // Taps are ignored while there is no controller or no state yet.
            if (mediaController == null || mediaController.getPlaybackState() == null) return;
            if (mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                // The button stops rather than pauses. The service's onStop saves the position,
                // releases its MediaPlayer and stops the service.
                mediaController.getTransportControls().stop();
            } else {
                mediaController.getTransportControls().play();
            }
        });
    }

    private void onState(PlaybackStateCompat state) {
        dispatch(listener -> listener.onPlaybackStateChange(state));
        ((ImageView) findViewById(R.id.btnPlayerBarPlay)).setImageResource(
                state.getState() == PlaybackStateCompat.STATE_PLAYING ? R.drawable.ic_stop_player : R.drawable.ic_play_player);
        // Each new state restarts the loop. While playing, the tick reports at once and then every
        // second; any other state reports its position once.
        progressHandler.removeCallbacks(progressTick);
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            progressTick.run();
        } else {
            long position = state.getPosition();
            dispatch(listener -> listener.onProgress(position));
        }
    }

    /**
     * While playing: the position the state reported, moved on by the time since then.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without posting again when the controller or its state is gone.
            if (mediaController == null || mediaController.getPlaybackState() == null) return;
            PlaybackStateCompat state = mediaController.getPlaybackState();
            // Example: position 30000 ms reported at elapsed 100000, now 102500, speed 1.0 gives
            // 30000 + 2500 = 32500 ms. The service publishes speed 0 for every state but playing.
            long position = state.getPosition() + (long) ((SystemClock.elapsedRealtime()
                    - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
            dispatch(listener -> listener.onProgress(position));
            // Posts itself again; onState or onDestroy removes it.
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * Null metadata and null states are ignored. A queue change sends the manager's PlayableModel
     * list, not the session's items.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) onMetadata(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (state != null) onState(state);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            List<PlayableModel> items = queueManager.getQueue();
            dispatch(listener -> listener.onQueueChange(items));
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            mediaController = new MediaControllerCompat(BaseActivity.this, mediaBrowser.getSessionToken());
            // Links the controller to this activity, so the activity's media-controller lookups
            // return it.
            MediaControllerCompat.setMediaController(BaseActivity.this, mediaController);
            mediaController.registerCallback(controllerCallback);
            // Brings listeners and the bar up to date with the session as it is at connection.
            requestPlayerState();
            if (playWhenConnected) {
                playWhenConnected = false;
                playCurrent();
            }
        }

        @Override
        public void onConnectionSuspended() {
            // The controller is dropped and progress stops until the next onConnected.
            if (mediaController != null) mediaController.unregisterCallback(controllerCallback);
            mediaController = null;
            progressHandler.removeCallbacks(progressTick);
        }
    };

    // ---------------------------------------------------------------- offline

    /**
     * Downloads the item (an album or playlist with all its entries) for offline play.
     */
    public void takeOffline(BaseModel model) {
        // Types not in the chain are ignored. Albums and playlists first fetch their entries from
        // the server.
        withDownloadService(service -> {
            RealmInstance realmInstance = service.getRealmInstance();
            if (model instanceof Music) realmInstance.getMusicFile((Music) model);
            else if (model instanceof Upload) realmInstance.getUploadFile((Upload) model);
            else if (model instanceof RadioContent) realmInstance.getRadioContentFile((RadioContent) model);
            else if (model instanceof Video) realmInstance.getVideoFile((Video) model);
            else if (model instanceof Album) takeAlbumOffline(realmInstance, (Album) model);
            else if (model instanceof Playlist) takePlaylistOffline(realmInstance, (Playlist) model);
        });
    }

    private void takeAlbumOffline(RealmInstance realmInstance, Album album) {
        // An HTTP error or an empty body shows the server message, and a transport failure shows
        // the network message; nothing is stored in either case.
        ServiceGenerator.createServiceWithAuth(AlbumService.class, this).getMusics(album.getId(), 0, 500)
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            showSnackBar(getString(R.string.failed_connect_server));
                            return;
                        }
                        // The cast is unchecked: the fetched list is taken as Music items.
                        realmInstance.getAlbumFile(album, (List<Music>) response.body().getDataList());
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t) {
                        showSnackBar(getString(R.string.network_failure));
                    }
                });
    }

    private void takePlaylistOffline(RealmInstance realmInstance, Playlist playlist) {
        ServiceGenerator.createServiceWithAuth(PlaylistService.class, this).getPlaylistContents(playlist.getId(), 0, 500)
                .enqueue(new Callback<List<PlaylistsContentsResponse>>() {
                    @Override
                    public void onResponse(Call<List<PlaylistsContentsResponse>> call, Response<List<PlaylistsContentsResponse>> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            showSnackBar(getString(R.string.failed_connect_server));
                            return;
                        }
                        realmInstance.getPlaylistFile(playlist, response.body());
                    }

                    @Override
                    public void onFailure(Call<List<PlaylistsContentsResponse>> call, Throwable t) {
                        showSnackBar(getString(R.string.network_failure));
                    }
                });
    }

    /**
     * Deletes the downloaded file and its offline entry.
     */
    public void removeOffline(BaseModel model) {
        // Only single items are handled here; an Album or a Playlist passed in changes nothing.
        withDownloadService(service -> {
            RealmInstance realmInstance = service.getRealmInstance();
            if (model instanceof Music) realmInstance.removeMusic((Music) model);
            else if (model instanceof Upload) realmInstance.removeUpload((Upload) model);
            else if (model instanceof RadioContent) realmInstance.removeRadioContent((RadioContent) model);
            else if (model instanceof Video) realmInstance.removeVideo((Video) model);
        });
    }

    public void downloadDocument(Document document, DownloadDocument.DownloadDocListener listener) {
        withDownloadService(service -> service.getDownloadDocument(listener).download(document));
    }

    /**
     * Runs the task now when the service is bound, else as soon as it is.
     */
    private void withDownloadService(DownloadTask task) {
        // Runs on the calling thread when the service is bound.
        if (downloadService != null) task.run(downloadService);
        else pendingDownloads.add(task);
    }

    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Any other binder is ignored, and the parked tasks keep waiting.
            if (!(binder instanceof DownloadService.LocalBinder)) return;
            downloadService = ((DownloadService.LocalBinder) binder).getService();
            // Parked tasks run in the order they were asked.
            for (DownloadTask task : new ArrayList<>(pendingDownloads)) task.run(downloadService);
            pendingDownloads.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later tasks are parked until the service binds again.
            downloadService = null;
        }
    };
}
