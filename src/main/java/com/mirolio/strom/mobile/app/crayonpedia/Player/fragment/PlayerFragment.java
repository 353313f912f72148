/*
 * Hosts the player screen but hands nearly all of its work to a presenter chosen in onCreate from
 * the activity's playing type and the CustomProject player settings. The activity, cast to
 * PlayerFragmentRequest, supplies playback data. The presenter is registered with it as a player
 * listener and also gets sleep-timer ticks through a local broadcast receiver. View creation,
 * queue queries and teardown go straight to that presenter, so onCreate must have built it before
 * any of them run. onDestroy undoes both registrations and shuts down live chat.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SleepTimer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.socket.LiveChat;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.BasePlayerPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.PlayerContent;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.PlayerContentProminent;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.PlayerRadioChat;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.PlayerRadioNew;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;

public class PlayerFragment extends BaseFragment {


    /**
     * Values passed as the "type" argument and handed to the radio presenter as its show type;
     * DEFAULT is used when no argument is given.
     */
    public static final int SHOW_TYPE_DEFAULT = 0;
    public static final int SHOW_TYPE_VIDEO = 1;
    public static final int SHOW_TYPE_CHAT = 2;

    /**
     * Forwards each SleepTimer broadcast's "time" extra to the presenter, or 0 when the extra is
     * absent; it is registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playerPresenter.onTimer(intent.getLongExtra("time", 0));
        }
    };

    private BasePlayerPresenter playerPresenter;
    private PlayerFragmentRequest playerRequest;

    private int showType = SHOW_TYPE_DEFAULT;
    private String videoUrl;

    /**
     * The presenter of the player that the activity shows, for a panel made anew by the system;
     * null without one.
     */
    static BasePlayerPresenter presenterOf(FragmentManager fragmentManager) {
        // Relies on the player being added with its simple class name as tag; a fragment found
        // under that tag is cast without a type check.
        Fragment player = fragmentManager.findFragmentByTag(PlayerFragment.class.getSimpleName());
        return player == null ? null : ((PlayerFragment) player).playerPresenter;
    }

    public static PlayerFragment newInstance(int type) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument form, but also stores the URL that makes onCreate pick the radio
     * presenter constructor taking a video URL.
     */
    public static PlayerFragment newInstance(int type, String videoUrl) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("videoUrl", videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to SHOW_TYPE_DEFAULT and a null URL.
            showType = getArguments().getInt("type", SHOW_TYPE_DEFAULT);
            videoUrl = getArguments().getString("videoUrl");
        }

        // Rethrows a failed cast with a message naming the interface the host activity must
        // implement.
        try {
            playerRequest = (PlayerFragmentRequest) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(BaseActivity.class.getSimpleName() + " must implement PlayerFragmentRequest ");
        }
        // A fragment with no activity yet stops here with no presenter built and no receiver
        // registered.
        if (playerRequest == null) return;

        // Playing type 4 gets a radio presenter: the chat variant if CustomProject selects it,
        // else PlayerRadioNew with or without the URL. Other types get the prominent or plain
        // content presenter, per CustomProject.playerContent.
        if (playerRequest.getPlayingType() == 4) {
            if (CustomProject.playerRadio == CustomProject.PLAYER_RADIO_CHAT) {
                playerPresenter = new PlayerRadioChat(getContext(), playerRequest);
            } else if (videoUrl != null) {
                playerPresenter = new PlayerRadioNew(getContext(), showType, videoUrl, playerRequest);
            } else {
                playerPresenter = new PlayerRadioNew(getContext(), showType, playerRequest);
            }
        } else if (CustomProject.playerContent ==  CustomProject.PLAYER_CONTENT_PROMINENT) {
            playerPresenter = new PlayerContentProminent(getContext(), playerRequest);
        } else {
            playerPresenter = new PlayerContent(getContext(), playerRequest);
        }
        // The listener is added before the context check, so a null context skips only the timer
        // receiver.
        playerRequest.addSvaraPlayerListener(playerPresenter);
        if (getContext() == null) return;
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(timerReceiver, new IntentFilter(SleepTimer.EVENT_NAME));
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: the listener is removed, then live chat and the presenter are
        // shut down, then the timer receiver is unregistered.
        playerRequest.removeSvaraPlayerListener(playerPresenter);
        LiveChat.destroy();
        playerPresenter.onDestroy();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(timerReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter inflates and returns the whole view, which depends on onCreate having set
        // playerPresenter.
        return playerPresenter.onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerPresenter.onViewCreated(view, savedInstanceState);
    }

    public boolean isQueueShowing() {
        // Reads the presenter's field directly, so this reports whatever queue state the presenter
        // last recorded.
        return playerPresenter.isQueueShowing;
    }

    public void hideQueue() {
        playerPresenter.hideQueue();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int pos) {

    }
}
