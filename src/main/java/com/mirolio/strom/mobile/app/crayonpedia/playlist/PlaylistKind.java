/*
 * String constants that name the kinds of playlist a playlist can be.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

public class PlaylistKind {
    public static final String PLAYLIST = "playlist";
    public static final String PROGRAM = "program";
    public static final String USER_SERIES = "user-series";
    public static final String RADIO_SERIES = "radio-series";

}
