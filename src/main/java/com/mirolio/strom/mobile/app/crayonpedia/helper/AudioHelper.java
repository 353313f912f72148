/*
 * Reads an audio file's length through MediaMetadataRetriever and returns it in whole seconds.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.media.MediaMetadataRetriever;

public class AudioHelper {

    public static float getDurationFromPath(String audioPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(audioPath);
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long millSecond = Long.parseLong(durationStr);
        try {
            mmr.release(); // declares IOException from SDK 29 on
        } catch (java.io.IOException ignored) {
        }
        // Long division truncates before the widening to float, so 2500 ms gives 2.0, not 2.5.
        return millSecond / 1000;
    }
}
