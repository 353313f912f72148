/*
 * Drives the radio player screen. It inflates the layout binding, redraws the title, name, city,
 * cover, play button and sleep timer as the player reports metadata and playback changes, and
 * sends play or stop through the media controller. Each metadata change also fetches the station's
 * details over Retrofit, which decide whether the live video button and the live chat panel
 * appear. Video is shown by swapping a VideoFragment into the queue container. The flags
 * isPlayingVideo, isVideoFullScreen and isChatEnable are shared between these callbacks and the
 * video listener. onCreateView must run before anything else, because every callback writes to the
 * binding.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraMediaPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.Video.VideoPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.socket.LiveChat;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.LiveChatFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.PlayerFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.VideoFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioApp;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.LayoutPlayerRadioChatBinding;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.SleepTimerPopup;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share;

import java.util.List;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerRadioNew extends BasePlayerPresenter {

    /**
     * Assigned only in onCreateView; every UI callback below dereferences it without a null check.
     */
    LayoutPlayerRadioChatBinding binding;
    private LiveChatFragment liveChatFragment;
    /**
     * Compared with PlayerFragment.SHOW_TYPE_VIDEO when the view is created and again when a video
     * stops.
     */
    private int showType;

    public PlayerRadioNew(Context context, int showType, PlayerFragmentRequest playerRequest) {
        super(context, playerRequest);
        this.showType = showType;
    }

    /**
     * The url is kept for checkVideoPlaying. The field initializer that sets videoUrl to "" runs
     * right after super() and before this body, so the assignment here is the value that stays.
     */
    public PlayerRadioNew(Context context, int showType, String url, PlayerFragmentRequest playerRequest) {
        super(context, playerRequest);
        this.showType = showType;
        videoUrl = url;
    }

    @Override
    public void onDestroy() {
        // The chat fragment is destroyed and dropped before the base teardown runs.
        if (liveChatFragment != null) {
            liveChatFragment.onDestroy();
            liveChatFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = LayoutPlayerRadioChatBinding.inflate(inflater, container, false);
        FontHelper.Bold(context, binding.tvLiveChat);
        FontHelper.Bold(context, binding.tvName);
        FontHelper.Bold(context, binding.tvCity);

        // The back button hides the whole player through the host activity rather than popping a
        // fragment.
        binding.btnBack.setOnClickListener(v -> {
            playerRequest.requestBaseActivity().forceHidePlayer();
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding.btnPlay.setOnClickListener(onPlayPauseClick);
        // Opens the sleep timer popup on the activity's fragment manager with the tag "timer". It
        // uses the listener held in the presenter's inherited state.
        binding.btnTimer.setOnClickListener(v -> SleepTimerPopup.newInstance(sleepTimerPopupListener).show(playerRequest.requestBaseActivity().getSupportFragmentManager(), "timer"));

        // The chat fragment is built here but only attached later, when the radio details enable
        // chat.
        liveChatFragment = LiveChatFragment.newInstance(playerRequest.getPlayingId(), playerRequest, this);

        playerRequest.requestPlayerState();

        // Runs last, so the play button, timer and chat fragment are already set up when a video
        // may replace the queue area.
        checkVideoPlaying();
    }

    private void checkVideoPlaying() {
        // SHOW_TYPE_VIDEO opens the player directly on the given video
        if (showType == PlayerFragment.SHOW_TYPE_VIDEO) {
            showVideo(videoUrl);
        } else if (VideoPlayer.isVideoAvailable()) {
            showVideo("");
        }
    }

    /**
     * Set by showVideo and cleared in onVideoStopped; hideQueue reads it to decide whether to
     * close the player.
     */
    private boolean isPlayingVideo = false;
    /**
     * Toggled only by the video listener's full-screen and minimize callbacks.
     */
    private boolean isVideoFullScreen = false;
    private String videoUrl = "";

    @Override
    public void releaseVideo() {

    }

    @Override
    public void hideQueue() {
        // In full screen, the first hide request only minimizes the video and returns. If minimize
        // throws, the code falls through to the normal check below.
        if (isVideoFullScreen) {
            isVideoFullScreen = false;
            try {
                VideoPlayer.getInstance(null, null).videoPlayerListener.minimize();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // While a video is showing, hiding the queue closes the whole player.
        if (isPlayingVideo && VideoPlayer.isVideoAvailable()) {
            playerRequest.requestBaseActivity().forceHidePlayer();
        }
    }

    @Override
    public void showQueue() {

    }

    @Override
    public void onTimer(long time) {
        binding.tvTimer.setText(Strings.millisToString(time));
    }

    @Override
    public void onProgress(long time) {

    }

    @Override
    public void onDurationChange(long time) {

    }

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        PlayableModel playable = playerRequest.getPlaying();

        // Without a current playable, nothing on screen is updated, including the title and the
        // share button.
        if (playable == null) return;

        // A video playable opens its video before the text fields are filled.
        if (playable.isVideo()) {
            showVideo(playable.getVideoUrl());
        }

        binding.tvOnAir.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Expects getLines() to hold at least two entries: index 0 goes to the name view and index
        // 1 to the city view.
        binding.tvName.setText(playable.getLines().get(0));
        binding.tvName.setSelected(true);
        binding.tvCity.setText(playable.getLines().get(1));
        binding.tvCity.setSelected(true);
        // Sharing is wired only once metadata has arrived, so it does nothing before the first
        // metadata change.
        binding.btnShare.setOnClickListener(onShareCLick);

        //get cover image
        loadCover(playable, metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));

        // Each metadata change starts a new details request keyed by the description's media id.
        getRadioDetail(metadata.getDescription().getMediaId());
    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {

    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        if (context == null) return;

        // INVISIBLE keeps the play button's space in the layout while the buffer spinner is
        // visible.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            binding.btnPlay.setVisibility(View.INVISIBLE);
            binding.buffer.setVisibility(View.VISIBLE);
        } else {
            binding.buffer.setVisibility(View.GONE);
            binding.btnPlay.setVisibility(View.VISIBLE);

            // Every state other than buffering and playing shows the play icon.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                binding.btnPlay.setImageResource(R.drawable.ic_player_stop_drop_circle);
            } else {
                binding.btnPlay.setImageResource(R.drawable.ic_player_play_drop_circle);
            }
        }

        Bundle extra = state.getExtras();
        // Without extras, the timer view keeps whatever visibility it had.
        if (extra == null) return;
        setupTimerView(extra.getBoolean(SvaraMediaPlayer.SLEEP_TIMER_ON, false));
    }

    @Override
    public void onTitleChange(String title) {
        // A null title falls back to the title in the controller's current metadata.
        if (title == null) {
            MediaMetadataCompat metadata = playerRequest.getController().getMetadata();
            binding.tvOnAir.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        } else {
            binding.tvOnAir.setText(title);
        }
    }

    @Override
    public void onCoverChange(String url) {
        PlayableModel playable = playerRequest.getPlaying();
        // An empty URL with a known playable falls back to the playable's own image. An empty URL
        // with no playable still goes to Glide.
        if (url.isEmpty() && playable != null) {
            loadCover(playable, null);
        } else {
            Glide.with(binding.imgCover)
                    .load(url)
                    .into(binding.imgCover);
        }
    }

    @Override
    void setBtnFavorite() {

    }

    @Override
    void setupTimerView(boolean isActive) {
        binding.tvTimer.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    private void loadCover(PlayableModel model, Bitmap cover) {
        // A null bitmap means loading the 300-size image URL through Glide; otherwise the bitmap
        // is shown directly.
        if (cover == null) {
            Glide.with(context)
                    .load(model.getImages().getImage300())
                    .into(binding.imgCover);
        } else {
            binding.imgCover.setImageBitmap(cover);
        }
    }

    private void getRadioDetail(String mediaId) {
        RadioService apiService = ServiceGenerator.createServiceWithAuth(RadioService.class, context);
        apiService.getRadioApp(mediaId).enqueue(new Callback<RadioApp>() {
            @Override
            public void onResponse(Call<RadioApp> requestCall, Response<RadioApp> response) {
                // A failed or empty response, like onFailure, changes nothing, so the buttons keep
                // their previous state.
                if (!response.isSuccessful() || response.body() == null) return;

                setupVideoButton(response.body());
                setupChatButton(response.body());
            }

            @Override
            public void onFailure(Call<RadioApp> call, Throwable t) {

            }
        });
    }

    private void setupVideoButton(RadioApp radioDetail) {
        // A livevideo value of five characters or fewer counts as no video: "" or "abcde" hides
        // the button, while a six-character value shows it. The listener is also cleared, so a
        // stale click cannot open an old URL.
        if (radioDetail.getLivevideo() == null || radioDetail.getLivevideo().length() <= 5) {
            binding.btnLiveVisual.setVisibility(View.GONE);
            binding.btnLiveVisual.setOnClickListener(null);
            return;
        }
        binding.btnLiveVisual.setVisibility(View.VISIBLE);
        binding.btnLiveVisual.setOnClickListener(v -> {
            // The lambda captures this response's RadioApp, so each click uses the URL from the
            // latest fetch that set the button.
            showVideo(radioDetail.getLivevideo());
        });
    }

    private void showVideo(String radioDetail) {
        // Setting the flag before setQueueState makes isQueueShowing become true for the video.
        isPlayingVideo = true;
        setQueueState();
        // Audio is stopped before the video fragment is added, so the stream and the video don't
        // play at the same time; a player made anew by the system has no controller yet.
        if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().stop();
        // replace() drops whatever the queue container held, and the VideoFragment receives the
        // shared LiveChat instance and the playing id.
        playerRequest.requestBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.queueContainer, VideoFragment.newInstance(LiveChat.getInstance(), playerRequest.getPlayingId(), radioDetail, playerRequest, videoFragmentListener))
                .commit();
    }

    private void setQueueState() {
        // isQueueShowing simply mirrors the video flag, true while a video occupies the queue
        // container.
        isQueueShowing = isPlayingVideo;
    }

    /**
     * Every VideoFragment created by showVideo reports back through this listener.
     */
    public VideoFragment.VideoFragmentListener videoFragmentListener = new VideoFragment.VideoFragmentListener() {
        @Override
        public void onVideoStopped() {
            isVideoFullScreen = false;
            isPlayingVideo = false;
            setQueueState();

            // If the current playable is itself a video, stopping it also steps back once in the
            // activity.
            if (playerRequest.getPlaying() != null && playerRequest.getPlaying().isVideo()) {
                playerRequest.requestBaseActivity().onBackPressed();
            }

            // With SHOW_TYPE_VIDEO the player was opened just for the video, so it is hidden once
            // the video stops.
            if (showType == PlayerFragment.SHOW_TYPE_VIDEO) {
                playerRequest.requestBaseActivity().forceHidePlayer();
            }
        }

        @Override
        public void onVideoFullScreen() {
            isVideoFullScreen = true;
        }

        @Override
        public void onVideoMinimize() {
            isVideoFullScreen = false;
        }
    };

    private void showChatFragment() {
        // Does nothing unless the most recent details enabled chat.
        if (!isChatEnable) return;

        // This is reached from the Retrofit callback, which can arrive after the activity has
        // saved its state. commitAllowingStateLoss avoids the exception that commit would throw in
        // that case.
        playerRequest.requestBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.live_chat_in, R.anim.fragment_nothing)
                .replace(binding.frameLiveChat.getId(), liveChatFragment)
                .commitAllowingStateLoss();
    }

    private boolean isChatEnable = false;

    private void setupChatButton(RadioApp detail) {
        if (context == null) return;
        // A null enableChat skips everything, so chat stays hidden. An unrecognized value leaves
        // isChatEnable unchanged but still calls showChatFragment.
        if (detail.getEnableChat() != null) {
            switch (detail.getEnableChat()) {
                case "all":
                    isChatEnable = true;
                    break;
                case "off":
                    isChatEnable = false;
                    break;
                case "appOnly":
                    // For "appOnly", chat is on when no app or app id is given, or when the id
                    // equals the logged-in app user id. If the id is "7" and the user id is "7",
                    // chat is enabled; if the user id is "8", it is disabled.
                    if (detail.getApps() == null || detail.getApps().getId() == null
                            || detail.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(context))) {
                        isChatEnable = true;
                    } else {
                        isChatEnable = false;
                    }
                    break;
            }
            showChatFragment();
        }
    }

    private View.OnClickListener onPlayPauseClick = v -> {
        // Clicks before a controller exists are ignored.
        if (playerRequest.getController() == null) return;

        // A playing stream is stopped rather than paused; any other state, including paused or
        // buffering, sends play.
        if (playerRequest.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            playerRequest.getController().getTransportControls().stop();
        } else {
            playerRequest.getController().getTransportControls().play();
        }
    };

    private View.OnClickListener onShareCLick = v -> {
        // Title and media id come from the controller's metadata, not from the playable.
        if (playerRequest.getPlaying() == null) return;

        MediaMetadataCompat metadata = playerRequest.getController().getMetadata();

        String contentType = playerRequest.getPlaying().getContentTypeString();
        String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The text is the share reason, the title, a newline, then the base URL, content type, a
        // slash and the media id, followed by "?" and the app source. For example, content type
        // "radio" and id "42" give base URL + "radio/42?" + source.
        shareIntent.putExtra(Intent.EXTRA_TEXT, Util.getShareReason(contentType) + title + "\n" + AuthenticationUtils.getBaseShareUrl() + contentType + "/" + mediaId + "?" + Share.getAppSource(context));
        shareIntent.setType("text/plain");
        playerRequest.requestBaseActivity().startActivity(shareIntent);
    };
}
