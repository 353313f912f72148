package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes and scales bitmaps to fit a box while keeping their aspect ratio (DecodeFile).
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        FIT
    }

    /**
     * Decodes the image at path, sub-sampled by the largest power of two that still leaves it at
     * least as large as the box along the side that limits it.
     */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubling stops while the image still covers the box. For example, 4000 wide into a 1000
        // box gives scale 0.25, so inSampleSize goes 1, 2, 4. An image smaller than the box stays
        // at 1.
        float scale = fitScale(options.outWidth, options.outHeight, dstWidth, dstHeight);
        while (scale > 0 && options.inSampleSize * 2 <= 1 / scale) options.inSampleSize *= 2;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap scaled to fit inside the box, aspect ratio kept.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float scale = fitScale(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight);
        // Each side is at least 1 pixel, so a very thin image never asks for a zero size, which
        // Bitmap.createScaledBitmap rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static float fitScale(int width, int height, int dstWidth, int dstHeight) {
        // A size of zero or less, as left when the bounds could not be read, means no scaling.
        if (width <= 0 || height <= 0) return 1;
        // The smaller ratio wins so that both sides fit: 800x400 into 400x400 gives min(0.5, 1) =
        // 0.5, which is 400x200.
        return Math.min((float) dstWidth / width, (float) dstHeight / height);
    }
}
