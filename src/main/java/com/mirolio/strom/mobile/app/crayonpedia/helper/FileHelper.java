/*
 * Returns the text after a file name's last dot, or the whole name when it has no dot; a null file
 * gives an empty string.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import java.io.File;

public class FileHelper {
    public static String getExtension(File file) {
        if (file == null) {
            return "";
        }

        String fileName = file.getName();

        String[] split = fileName.split("\\.");

        if (split.length < 1) {
            return "";
        }

        return split[split.length - 1];
    }
}
