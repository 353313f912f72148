/*
 * Shrinks an image to fit within a requested size and returns the path to use. That is the
 * original path when no scaling is needed or when decoding fails before the output path is set.
 * Otherwise it is the path of a compressed copy in the app's private files directory.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class DecodeFile {
    /**
     * Returns the path of decoded image
     *
     * @param context
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return decoded file path
     */
    public static String decode(Context context, String path, int reqWidth, int reqHeight) {

        String fileName = null;
        try {

            Bitmap tempBitmap = ScalingUtilities.decodeFile(path, reqWidth, reqHeight,
                    ScalingUtilities.ScalingLogic.FIT);
            // The first decode already fits, for example 800x600 within 1024x1024, so the
            // temporary bitmap is freed and the original path is returned.
            if (tempBitmap.getWidth() <= reqWidth && tempBitmap.getHeight() <= reqHeight) {
                tempBitmap.recycle();
                return path;
            }

            Bitmap decodedBitmap = ScalingUtilities.createScaledBitmap(tempBitmap, reqWidth, reqHeight,
                    ScalingUtilities.ScalingLogic.FIT);

            // Every call writes to the same file name, so a later call replaces the image a caller
            // got from an earlier one.
            File file = new File(context.getFilesDir(), "tmp.png"); // the File to save to
            file.deleteOnExit();

            fileName = file.getAbsolutePath();

            FileOutputStream out;
            try {
                out = context.openFileOutput("tmp.png", Context.MODE_PRIVATE);
                decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            decodedBitmap.recycle();
        } catch (Throwable e) {
        }

        if (fileName == null) {
            return path;
        }

        return fileName;
    }
}
