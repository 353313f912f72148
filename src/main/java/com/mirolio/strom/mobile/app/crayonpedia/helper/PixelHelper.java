/*
 * Converts density-independent pixels to whole pixels; for example, 8 dp at density 2.0 rounds to
 * 16.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class PixelHelper {
    public static int dpToPixel(float dip, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics));
    }
}
