package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraMediaPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.QueueFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.SvaraPlayerListener;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.SleepTimerPopup;


/**
 * Builds and drives the view of PlayerFragment for one kind of content. The queue (QueueFragment
 * by default) opens over the player in the activity's queueContainer; a sleep time picked in
 * SleepTimerPopup goes to the player service.
 */
public abstract class BasePlayerPresenter implements SvaraPlayerListener {

    /**
     * Null once the presenter is destroyed.
     */
    protected Context context;
    protected PlayerFragmentRequest playerRequest;
    /**
     * Set by showOverPlayer and cleared by hideQueue. onDestroy reads it to take down whatever
     * still sits over the player.
     */
    public boolean isQueueShowing = false;

    /**
     * The picked time goes as the "time" extra of the ACTION_SLEEP_TIMER custom action. Nothing is
     * sent while the controller is not connected, so a pick made then is lost.
     */
    protected SleepTimerPopup.SleepTimerListener sleepTimerPopupListener = time -> {
        MediaControllerCompat controller = playerRequest.getController();
        if (controller == null) return;
        Bundle extras = new Bundle();
        extras.putLong("time", time);
        controller.getTransportControls().sendCustomAction(SvaraMediaPlayer.ACTION_SLEEP_TIMER, extras);
    };

    public BasePlayerPresenter(Context context, PlayerFragmentRequest playerRequest) {
        this.context = context;
        this.playerRequest = playerRequest;
    }

    public abstract View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void onViewCreated(View view, Bundle savedInstanceState);

    /**
     * Time left on the sleep timer in milliseconds.
     */
    public abstract void onTimer(long time);

    abstract void setBtnFavorite();

    abstract void setupTimerView(boolean isActive);

    /**
     * The queue is removed while context is still set. Once context is null, every callback that
     * checks it does nothing.
     */
    public void onDestroy() {
        if (isQueueShowing) hideQueue();
        context = null;
    }

    public void showQueue() {
        showOverPlayer(new QueueFragment());
    }

    /**
     * Removes whatever fragment sits in queueContainer, so the radio rundown leaves the same way
     * as the queue. commitAllowingStateLoss lets this also run after the activity has saved its
     * state.
     */
    public void hideQueue() {
        FragmentManager fragmentManager = playerRequest.requestBaseActivity().getSupportFragmentManager();
        Fragment queue = fragmentManager.findFragmentById(R.id.queueContainer);
        if (queue != null) fragmentManager.beginTransaction().remove(queue).commitAllowingStateLoss();
        isQueueShowing = false;
    }

    /**
     * Puts the fragment into queueContainer, where Back takes it away again (hideQueue).
     */
    protected void showOverPlayer(Fragment fragment) {
        // replace drops any fragment already in queueContainer, so at most one sits over the
        // player.
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.queueContainer, fragment)
                .commitAllowingStateLoss();
        isQueueShowing = true;
    }
}
