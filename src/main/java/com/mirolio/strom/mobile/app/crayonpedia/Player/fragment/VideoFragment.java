/*
 * Shows a VideoPlayer's picture on a SurfaceView and ties the screen's lifetime to the player.
 * newInstance hands over the chat, request and listener directly; onCreate rebuilds any that are
 * missing after the system recreates the fragment, then registers for player events. onViewCreated
 * makes the fragment the video's listener, or stops at once when there is nothing playable. The
 * close button, back, the end of the video, metadata for another item and releaseVideo all lead to
 * stop(), which a flag lets run once: it releases the shared player, leaves full screen and
 * removes the fragment.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.Video.VideoPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.socket.LiveChat;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.BasePlayerPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.PlayerRadioNew;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.SvaraPlayerListener;
import com.mirolio.strom.mobile.app.crayonpedia.R;

import java.util.List;

/**
 * Shows the video of VideoPlayer over the player: minimized, or full screen in landscape with the
 * live chat of the playing radio over it. It goes away when the video is closed or ends, or when
 * the player turns to another item.
 */
public class VideoFragment extends Fragment implements VideoPlayer.VideoPlayerListener, SvaraPlayerListener {

    /**
     * Lets the host react to the video; onVideoStopped is called last in stop(), after the
     * fragment's removal is committed.
     */
    public interface VideoFragmentListener {
        void onVideoStopped();

        void onVideoFullScreen();

        void onVideoMinimize();
    }

    /**
     * Null unless passed in or rebuilt for the radio presenter; full screen then shows no chat
     * list.
     */
    private LiveChat liveChat;
    /**
     * Media id the video belongs to; metadata carrying a different id stops the video.
     */
    private String playingId;
    private String url;
    private PlayerFragmentRequest playerRequest;
    private VideoFragmentListener listener;
    /**
     * Set to null by stop(), which is why the surface callbacks and onDestroy check it before use.
     */
    private VideoPlayer videoPlayer;
    private View loading;
    private RecyclerView rvChat;
    /**
     * Decides whether the full-screen button and back minimize or do something else.
     */
    private boolean fullScreen;
    /**
     * Keeps stop() to a single run when the close button, the end of the video and a metadata
     * change all fire.
     */
    private boolean stopped;

    /**
     * An empty url shows the video that is already playing. The playing id and the url go in the
     * arguments; a fragment that the system recreates takes the request from its activity, and the
     * chat and the listener from the radio player's presenter, else the activity's listener.
     */
    public static VideoFragment newInstance(LiveChat liveChat, String playingId, String url, PlayerFragmentRequest playerRequest, VideoFragmentListener listener) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("id", playingId);
        args.putString("url", url);
        fragment.setArguments(args);
        fragment.liveChat = liveChat;
        fragment.playerRequest = playerRequest;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playingId = getArguments().getString("id");
        url = getArguments().getString("url");
        // After recreation, the fields set in newInstance are null, so the activity is cast to the
        // request and must implement PlayerFragmentRequest.
        if (playerRequest == null) playerRequest = (PlayerFragmentRequest) getActivity();
        if (listener == null) {
            // With the radio presenter, the chat comes from the shared LiveChat and the listener
            // from that presenter; otherwise the activity's videoListener is used and the chat
            // stays null.
            BasePlayerPresenter player = PlayerFragment.presenterOf(getParentFragmentManager());
            if (player instanceof PlayerRadioNew) {
                liveChat = LiveChat.getInstance();
                listener = ((PlayerRadioNew) player).videoFragmentListener;
            } else listener = ((BaseActivity) getActivity()).videoListener;
        }
        videoPlayer = VideoPlayer.getInstance(getContext(), url);
        // Registered here and removed in onDestroy, so metadata changes reach the fragment for its
        // whole life.
        playerRequest.addSvaraPlayerListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        SurfaceView surface = view.findViewById(R.id.surfaceVideo);
        loading = view.findViewById(R.id.loadingVideo);
        rvChat = view.findViewById(R.id.rvVideoChat);
        // reverseLayout is true, so adapter position 0 is drawn at the bottom of the chat list.
        rvChat.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        view.findViewById(R.id.btnCloseVideo).setOnClickListener(v -> stop());
        view.findViewById(R.id.btnFullScreen).setOnClickListener(v -> {
            if (fullScreen) minimize();
            else fullScreen();
        });
        // The display is attached whenever the surface exists and detached when it is destroyed,
        // so the player is not left holding a dead surface.
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (videoPlayer != null) videoPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (videoPlayer != null) videoPlayer.setDisplay(null);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no player, or a video that has already ended, the screen closes at once instead of
        // showing an empty surface.
        if (videoPlayer == null || videoPlayer.isEnded()) {
            stop();
            return;
        }
        videoPlayer.videoPlayerListener = this;
        // Checked here because preparing may have finished before this fragment became the
        // listener.
        loading.setVisibility(videoPlayer.isPrepared() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        playerRequest.removeSvaraPlayerListener(this);
        // Clears the listener only if it is still this fragment, so a newer VideoFragment on the
        // same player keeps its callbacks.
        if (videoPlayer != null && videoPlayer.videoPlayerListener == this) videoPlayer.videoPlayerListener = null;
        super.onDestroy();
    }

    /**
     * Back leaves full screen first, then closes the video.
     */
    public void onBackPressed() {
        if (fullScreen) minimize();
        else stop();
    }

    /**
     * Releases the video (unless another one has taken its place) and takes this screen away.
     */
    private void stop() {
        if (stopped) return;
        stopped = true;
        // The held player is compared with what getInstance returns now, so a player that has
        // replaced this one is not released.
        if (videoPlayer != null && VideoPlayer.getInstance(null, null) == videoPlayer) VideoPlayer.release();
        videoPlayer = null;
        // Restores the orientation and hides the chat before the fragment goes.
        if (fullScreen) minimize();
        // commitAllowingStateLoss lets stop run from player callbacks even after the activity has
        // saved its state.
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        listener.onVideoStopped();
    }

    private void fullScreen() {
        fullScreen = true;
        // SENSOR_LANDSCAPE allows either landscape side; minimize gives the choice back with
        // UNSPECIFIED.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (liveChat != null) {
            // The list shows the LiveChat adapter only in full screen; minimize detaches it again.
            rvChat.setAdapter(liveChat.getChatAdapter());
            rvChat.setVisibility(View.VISIBLE);
        }
        listener.onVideoFullScreen();
    }

    @Override
    public void minimize() {
        fullScreen = false;
        // minimize can run from stop after the view or activity is gone, so both are null-checked
        // here, unlike in fullScreen.
        if (getActivity() != null) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (rvChat != null) {
            rvChat.setAdapter(null);
            rvChat.setVisibility(View.GONE);
        }
        listener.onVideoMinimize();
    }

    @Override
    public void onVideoPrepared() {
        if (loading != null) loading.setVisibility(View.GONE);
    }

    @Override
    public void onVideoEnded() {
        stop();
    }

    /**
     * Another item started playing: the video belongs to the one before.
     */
    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        // A null playingId never stops here; metadata with the same media id, such as a title
        // update, leaves the video running.
        if (playingId != null && !playingId.equals(metadata.getDescription().getMediaId())) stop();
    }

    @Override
    public void releaseVideo() {
        // Going through stop keeps the single-release rule when the player asks for the video to
        // be released.
        stop();
    }

    /**
     * The remaining player events do not affect the video.
     */
    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {
    }

    @Override
    public void onCoverChange(String url) {
    }

    @Override
    public void onTitleChange(String title) {
    }

    @Override
    public void onDurationChange(long duration) {
    }

    @Override
    public void onProgress(long progress) {
    }
}
