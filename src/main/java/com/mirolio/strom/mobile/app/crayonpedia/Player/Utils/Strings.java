package com.mirolio.strom.mobile.app.crayonpedia.Player.Utils;

import java.util.Locale;

/**
 * Time texts for the player and the content rows: "mm:ss" below an hour, "h:mm:ss" from an hour.
 */
public class Strings {

    public static String millisToString(long millis) {
        return secondToTimeFormat(millis / 1000);
    }

    public static String secondToTimeFormat(long seconds) {
        // E.g. 3725 s gives "1:02:05" and 125 s gives "02:05". millisToString truncates, so 1999
        // ms counts as 1 s.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
