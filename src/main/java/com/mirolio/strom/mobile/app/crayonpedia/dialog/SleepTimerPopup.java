package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks when the player stops: after 15 to 120 minutes, or never (turns the timer off).
 */
public class SleepTimerPopup extends DialogFragment {

    public interface SleepTimerListener {
        /**
         * @param time milliseconds until playback stops; 0 turns the timer off
         */
        void onTimerSelected(long time);
    }

    private static final int[] MINUTES = {15, 30, 45, 60, 90, 120};

    private SleepTimerListener listener;

    /**
     * The listener is kept in a field; a dialog recreated by the system picks nothing.
     */
    public static SleepTimerPopup newInstance(SleepTimerListener listener) {
        SleepTimerPopup popup = new SleepTimerPopup();
        popup.listener = listener;
        return popup;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // There is one label per MINUTES entry plus a last "Turn off timer" item, so which ==
        // MINUTES.length means off.
        String[] labels = new String[MINUTES.length + 1];
        for (int i = 0; i < MINUTES.length; i++) labels[i] = MINUTES[i] + " minutes";
        labels[MINUTES.length] = "Turn off timer";
        return new AlertDialog.Builder(requireContext())
                .setTitle("Sleep timer")
                .setItems(labels, (dialog, which) -> {
                    if (listener == null) return;
                    // Minutes are converted to milliseconds as a long, e.g. 90 gives 5,400,000.
                    // The last item gives 0.
                    listener.onTimerSelected(which < MINUTES.length ? MINUTES[which] * 60_000L : 0);
                })
                .create();
    }
}
