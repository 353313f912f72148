package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

/**
 * Maps the backend's "contentType" strings to the category numbers the app switches on, and back
 * to the type filter of the search endpoint.
 */
public class ModelContract {

    /**
     * The index is the category number; unset slots stay null and never match, since
     * equalsIgnoreCase(null) is false. Numbers run up to 23.
     */
    private static final String[] TYPES = new String[24];

    static {
        TYPES[1] = "music";
        TYPES[2] = "artist";
        TYPES[3] = "album";
        TYPES[4] = "radio";
        TYPES[5] = "account";
        TYPES[6] = "upload";
        TYPES[7] = "playlist";
        TYPES[8] = "radioContent";
        TYPES[14] = "reply";
        TYPES[20] = "feed";
        TYPES[22] = "comment";
        TYPES[23] = "video";
    }

    /**
     * Case-insensitive; 0 for null or an unknown type.
     */
    public static int getCategoryInt(String contentType) {
        if (contentType == null) return 0;
        for (int i = 0; i < TYPES.length; i++) {
            // e.g. "Album" gives 3.
            if (contentType.equalsIgnoreCase(TYPES[i])) return i;
        }
        return 0;
    }

    /**
     * The content type of a category, or null (no filter) for an unknown one.
     */
    public static String getSearchString(int category) {
        // Also null for a gap, e.g. 9 gives null.
        return category > 0 && category < TYPES.length ? TYPES[category] : null;
    }
}
