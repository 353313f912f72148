/*
 * Builds file paths under the app's internal files directory, with one subdirectory per content
 * kind, and maps a numeric content type to that subdirectory's name. A full path is the files
 * directory, a separator, the subdirectory, another separator, then the filename, so every lookup
 * for a given directory and filename lands on the same file.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne;

import android.content.Context;

import java.io.File;

public class OfflineUtils {

    public static final String MUSIC_DIR = "music";
    public static final String VIDEO_DIR = "video";
    public static final String UPLOAD_DIR = "upload";
    public static final String RADIO_CONTENT_DIR = "radio_content";

    /**
     * Keeps the trailing separator so the result can be joined directly to a filename.
     */
    public static String getPathRoot(Context context,String DIR){
        return getPathRoot(context,DIR,true);
    }

    /**
     * Example: if the files dir is /data/x/files and DIR is "music", the result is
     * /data/x/files/music/ with addSlash and /data/x/files/music without; the form without the
     * slash names the directory itself.
     */
    public static String getPathRoot(Context context,String DIR, boolean addSlash){
        String path = context.getFilesDir()+ File.separator+DIR;
        if (addSlash){
            path += File.separator;
        }
        return path;
    }

    /**
     * Only checks that something exists at the path, not its size or whether it is complete.
     */
    public static boolean isLocal(Context context,String DIR,String filename){
        File file = new File(getPathRoot(context,DIR,true) + filename);
        return file.exists();
    }

    public static String getLocalPath(Context context,String DIR,String filename){
        File localFile = new File(getPathRoot(context,DIR,true) + filename);
        return localFile.getAbsolutePath();
    }

    public static File getLocalFile(Context context,String DIR,String filename){
        return new File(getLocalPath(context,DIR,filename));
    }

    /**
     * 23 gives the video directory, 6 the upload directory and 8 the radio content directory; any
     * other value, 1 included, falls through to the music directory.
     */
    public static String getDirName(int type){
        switch (type){
            case 23:
                return OfflineUtils.VIDEO_DIR;
            case 6:
                return OfflineUtils.UPLOAD_DIR;
            case 8:
                return OfflineUtils.RADIO_CONTENT_DIR;
            default:
                return OfflineUtils.MUSIC_DIR;
        }
    }
}
