/*
 * Static helpers for the UI: theme colour lookup, dp-to-pixel conversion, day-name and share-text
 * lookups keyed by ModelContract category codes, fading gradients, MIME detection, a storage
 * permission check and black or white contrast picking. The nested vibrant class takes six swatch
 * colours from a bitmap through Palette's asynchronous generation. Its colour fields stay 0 until
 * the vibrantCallback fires, so callers read the colours inside res rather than from the instance
 * that getVibrant returns.
 */
package com.mirolio.strom.mobile.app.crayonpedia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.palette.graphics.Palette;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;

public class Util {


    /**
     * Reference resolution is on, so an attribute that points at a colour resource yields the
     * colour int in value.data rather than a resource id.
     */
    public static int getColorFromAttr(Context context, int resColor){
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(resColor,value,true);
        return value.data;
    }

    public static int getPixelFromDP(Context c, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only the exact lowercase three-letter codes match; any other code returns an empty string,
     * and a null day throws from the String switch.
     */
    public static String convertToLocalDay(String day, Context context){
        String localDay = "";
        switch (day){
            case "sun":
                localDay = "Minggu";
                break;
            case "mon":
                localDay = "Senin";
                break;
            case "tue":
                localDay = "Selasa";
                break;
            case "wed":
                localDay = "Rabu";
                break;
            case "thu":
                localDay = "Kamis";
                break;
            case "fri":
                localDay = "Jumat";
                break;
            case "sat":
                localDay = "Sabtu";
                break;
        }
        return localDay;
    }

    public static vibrant getVibrant(Context context, Bitmap bitmap, vibrantCallback callback) {
        return vibrant.newInstance(context,bitmap,callback);
    }

    /**
     * The end colour keeps color1's RGB with alpha cleared, so the fade runs from color1 at the
     * top to fully transparent rather than through white or black.
     */
    public static GradientDrawable toTransparantGradientTop(int color1){
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {
                        color1, 0x00FFFFFF & color1
                });
        drawable.setCornerRadius(0f);
        drawable.setGradientRadius(0.1f);
        drawable.setGradientCenter(50f, 50f);
        return drawable;
    }

    public static GradientDrawable toTransparantGradientBot(int color1){
        // Five evenly spaced stops from the bottom: two solid color1 stops keep the lower quarter
        // opaque, then alpha is masked down to 0xC3, 0x69 and finally 0 for an opaque color1.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {
                        color1, color1, 0xC3FFFFFF & color1, 0x69FFFFFF & color1, 0x00FFFFFF & color1
                });
        drawable.setCornerRadius(0f);
        drawable.setGradientRadius(0.1f);
        drawable.setGradientCenter(50f, 50f);
        return drawable;
    }

    /**
     * The same two-stop fade as toTransparantGradientTop, reversed so it is opaque at the bottom.
     */
    public static GradientDrawable toTransparantGradientArtist(int color1){
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {
                        color1, 0x00FFFFFF & color1
                });
        drawable.setCornerRadius(0f);
        drawable.setGradientRadius(0.1f);
        drawable.setGradientCenter(50f, 50f);
        return drawable;
    }


    /**
     * Codes other than 1 to 8 and 23 fall through and return an empty string.
     */
    public static String getFeedReason(String category){
        String result = "";
        int type = ModelContract.getCategoryInt(category);
        switch (type){
            case 1:
                result = "shared a Music";
                break;
            case 2:
                result = "shared an Artist";
                break;
            case 3:
                result = "shared an Album";
                break;
            case 4:
                result = "shared a Radio";
                break;
            case 5:
                result = "shared an Account";
                break;
            case 6:
                result = "shared an Upload";
                break;
            case 7:
                result = "shared a Playlist";
                break;
            case 8:
                result = "shared a Radio Content";
                break;
            case 23:
                result = "shared a Video";
                break;
        }
        return result;
    }

    /**
     * Uses the same codes as getFeedReason, with an empty string for unknown ones; each text ends
     * with a trailing space.
     */
    public static String getShareReason(String category){
        String result = "";
        int type = ModelContract.getCategoryInt(category);
        switch (type){
            case 1:
                result = "This Music is for you.. ";
                break;
            case 2:
                result = "This Artist is for you.. ";
                break;
            case 3:
                result = "This Album is for you.. ";
                break;
            case 4:
                result = "This Radio is for you.. ";
                break;
            case 5:
                result = "This Account is for you.. ";
                break;
            case 6:
                result = "This Upload is for you.. ";
                break;
            case 7:
                result = "This Playlist is for you.. ";
                break;
            case 8:
                result = "This Radio Content is for you.. ";
                break;
            case 23:
                result = "This Video is for you.. ";
                break;
        }
        return result;
    }

    public static String getShareReasonPlaylist(String category){
        String result;
        // Lowercasing lets "Program" or "PROGRAM" match; a null category throws here.
        String categoryString = category.toLowerCase();
        switch (categoryString){
            case "program":
                result = "This Program is for you.. ";
                break;
            case "user-series":
                result = "This Series is for you.. ";
                break;
            case "radio-series":
                result = "This Series is for you.. ";
                break;
            default:
                result = "This Playlist is for you.. ";
                break;
        }
        return result;
    }

    /**
     * True only for code 4, the code the share texts label Radio.
     */
    public static boolean onlyTitle(String category){
        if(ModelContract.getCategoryInt(category) == 4) {
            return true;
        }
        return false;
    }

    public interface vibrantCallback {
        void res(vibrant vibrant);
    }

    public static class vibrant {
        Context context;
        vibrantCallback callback;
        /**
         * Passed to Palette as the fallback, so a swatch the palette lacks comes back as 0, which
         * checkColor rejects.
         */
        int defaultColor = 0;
        int vibrant;
        int vibrantLight;
        int vibrantDark;
        int muted;
        int mutedLight;
        int mutedDark;
        public static vibrant newInstance(Context context, Bitmap bitmap, vibrantCallback callback){
            vibrant v = new vibrant();
            v.callback = callback;
            v.context = context;
            v.generade(bitmap, v);
            return v;
        }

        private void generade(Bitmap bitmap, final vibrant result){
            // A null or recycled bitmap skips generation, so the callback is never invoked and
            // every colour stays 0.
            if(bitmap != null && !bitmap.isRecycled()){
                // Generation with a listener runs off the caller's thread, letting Palette weigh
                // up to 500 colours.
                Palette.from(bitmap).maximumColorCount(500).generate(
                        new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                // Indices follow checkColor's array: 0 dark vibrant, 1 vibrant, 2
                                // light vibrant, 3 dark muted, 4 muted, 5 light muted.
                                result.vibrant = checkColor(palette,1);
                                result.vibrantLight = checkColor(palette, 2);
                                result.vibrantDark = checkColor(palette, 0);
                                result.muted = checkColor(palette, 4);
                                result.mutedLight = checkColor(palette, 5);
                                result.mutedDark = checkColor(palette, 3);
                                result.callback.res(result);
                            }
                        });

            }
        }

        /**
         * Returns the swatch at index, or the next acceptable one cycling forward through all six.
         * Any value of -10 or more is rejected: the 0 fallback, any colour whose alpha has its top
         * bit clear, and opaque colours from white down to 0xFFFFFFF6. Example: index 2 with light
         * vibrant and dark muted missing tries 3, then returns muted at 4.
         */
        private int checkColor(Palette palette, int index){
            int checkIndex = index;
            int[] arr = {palette.getDarkVibrantColor(defaultColor),palette.getVibrantColor(defaultColor),palette.getLightVibrantColor(defaultColor),palette.getDarkMutedColor(defaultColor),palette.getMutedColor(defaultColor),palette.getLightMutedColor(defaultColor)};
            int resultColor = arr[checkIndex];
            int overIndex = 0;
            // Skip missing or near-white swatches, falling back to bluegrey after a full cycle
            while (resultColor >= -10){
                checkIndex++;
                overIndex++;
                if(checkIndex >= 6) {
                    checkIndex = 0;
                }
                // overIndex counts candidates tried after the first; at 6 the cycle is back at the
                // starting slot, so all six have failed and bluegrey is used.
                if(overIndex >= 6) {
                    resultColor = context.getResources().getColor(R.color.bluegrey);
                    break;
                }else{
                    resultColor = arr[checkIndex];
                }
            }

            return resultColor;
        }

        public int getVibrant() {
            return vibrant;
        }

        public int getVibrantLight() {
            return vibrantLight;
        }

        public int getVibrantDark() {
            return vibrantDark;
        }

        public int getMuted() {
            return muted;
        }

        public int getMutedLight() {
            return mutedLight;
        }

        public int getMutedDark() {
            return mutedDark;
        }
    }
    /**
     * The extension parsed from the URI string wins; only when none exists is the ContentResolver
     * asked, which handles content URIs with no extension. An unknown extension, or no extension
     * with a null context, yields null.
     */
    public static String uriToMime(Uri uri, Context context){
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mime = null;
        if(ext != null && ext.length() > 0){
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }else{
            if(context != null) {
                mime = context.getContentResolver().getType(uri);
            }
        }

        return mime;
    }

    /**
     * When the permission is missing this starts the system request and returns false; the answer
     * arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static boolean isExternalStoragePermissionGranted(BaseActivity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    /**
     * Returns Color1 unchanged unless it equals Color2, then picks black or white by the same
     * brightness rule as toBlackWhite, ignoring alpha.
     */
    public static int invertColor(int Color1, int Color2){
        if (Color1 == Color2) {
            int brightness = (Color1>>16&0xFF) + (Color1>>8&0xFF) + (Color1>>0&0xFF);
            if (brightness > 382) {
                return Color.BLACK;
            } else {
                return Color.WHITE;
            }
        } else { //colors are already different
            return Color1;
        }
    }

    public static int toBlackWhite(int color){
        // Sums the red, green and blue bytes, range 0 to 765; above 382 the colour counts as light
        // and gets black. Example: 0xFF808080 sums 384 and gives black, 0xFF7F7F7F sums 381 and
        // gives white.
        int brightness = (color>>16&0xFF) + (color>>8&0xFF) + (color>>0&0xFF);
        if (brightness > 382) {
            return Color.BLACK;
        } else {
            return Color.WHITE;
        }
    }
}
