package com.mirolio.strom.mobile.app.crayonpedia.Player.Svara;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Counts down to the end of playback. Every second it broadcasts EVENT_NAME with the time left in
 * milliseconds as the long extra "time" (0 once it is over or cancelled), then runs onFinish.
 */
public class SleepTimer {

    public static final String EVENT_NAME = "svara-sleep-timer";

    private final Context context;
    private final Runnable onFinish;
    /**
     * Main looper, so ticks and onFinish run on the main thread whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime ignores wall-clock changes and keeps counting in deep sleep, so the
            // end time holds.
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // Cleared before onFinish, so anything onFinish publishes sees isRunning false.
                running = false;
                broadcast(0);
                onFinish.run();
                return;
            }
            broadcast(left);
            // Never waits past endAt. With 2500 ms left, the waits are 1000, 1000 and 500, and the
            // last run sees 0 or less and finishes.
            handler.postDelayed(this, Math.min(1000, left));
        }
    };

    public SleepTimer(Context context, Runnable onFinish) {
        this.context = context;
        this.onFinish = onFinish;
    }

    /**
     * Starts over with the given duration in milliseconds; 0 or less cancels.
     */
    public void start(long duration) {
        // Drops a pending tick, so a restart never runs two chains.
        handler.removeCallbacks(tick);
        if (duration <= 0) {
            cancel();
            return;
        }
        endAt = SystemClock.elapsedRealtime() + duration;
        running = true;
        // The first broadcast goes out at once rather than a second later.
        tick.run();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        // Broadcasts 0 only when a countdown was live, so repeated cancels stay silent.
        if (running) {
            running = false;
            broadcast(0);
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void broadcast(long time) {
        Intent intent = new Intent(EVENT_NAME);
        intent.putExtra("time", time);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
