package com.mirolio.strom.mobile.app.crayonpedia;

/**
 * Build-flavour switches of this app: which radio profile page and player layouts it uses, its
 * theme names and the optional features of the home, curation and drawer screens.
 */
public class CustomProject {

    /**
     * Allowed values of pageRadioProfile. The field stays non-final, so the choice can be
     * reassigned at runtime.
     */
    public static final int PAGE_RADIO_PROFILE_1 = 1;
    public static final int PAGE_RADIO_PROFILE_2 = 2;
    public static final int PAGE_RADIO_PROFILE_3 = 3;
    /**
     * Radio profile layout; 2 is the page with curation sections, the follow and stay-tune
     * buttons (RadioProfilePresenterDua).
     */
    public static int pageRadioProfile = PAGE_RADIO_PROFILE_2;

    /**
     * This is the only playerRadio value that selects a different player.
     */
    public static final int PLAYER_RADIO_CHAT = 1;
    /**
     * Radio player: any value other than PLAYER_RADIO_CHAT uses PlayerRadioNew.
     */
    public static int playerRadio = 0;

    public static final int PLAYER_CONTENT_PROMINENT = 1;
    /**
     * Content player: any value other than PLAYER_CONTENT_PROMINENT uses PlayerContent.
     */
    public static int playerContent = 0;

    /**
     * Values stored by SettingUtil.saveTheme.
     */
    public static final String LIGHT_THEME = "light";
    public static final String DARK_THEME = "dark";

    /**
     * These feature switches are non-final statics, so any reassignment is seen by every later
     * reader.
     */
    public static boolean isShowButtonPlay = true;
    public static boolean withFollowFeature = true;
    public static boolean isListThreeTransparent = false;
    public static boolean isCurationHeaderClickable = true;
    public static boolean isMenuThemes = true;
}
