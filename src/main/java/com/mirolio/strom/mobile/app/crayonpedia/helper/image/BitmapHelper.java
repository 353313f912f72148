/*
 * Creates a 100×100 ARGB_8888 bitmap filled entirely with one ARGB color, such as 0xFFFF0000 for
 * opaque red.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapHelper {
    public static Bitmap fromColor(final int color){
        int w = 100;
        int h = 100;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bmp = Bitmap.createBitmap(w, h, conf);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(color);
        return bmp;
    }
}
