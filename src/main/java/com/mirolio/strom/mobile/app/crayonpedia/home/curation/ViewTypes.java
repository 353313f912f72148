package com.mirolio.strom.mobile.app.crayonpedia.home.curation;

/**
 * View Types
 */
public class ViewTypes {
    /**
     * flat
     * <p>
     * circle
     */
    public static final String VIEW_FLAT_CIRCLE_2 = "flat-circle-2";
    /**
     * The trailing digit is part of the string that is matched, so it must stay exact.
     */
    public static final String VIEW_FLAT_CIRCLE_1 = "flat-circle-1";
    public static final String VIEW_FLAT_CIRCLE_0 = "flat-circle-0";

    /**
     * square
     */
    public static final String VIEW_FLAT_SQUARE_2 = "flat-square-2";
    public static final String VIEW_FLAT_SQUARE_0 = "flat-square-0";
    public static final String VIEW_FLAT_SQUARE_1 = "flat-square-1";

    /**
     * Has no "flat-" prefix, so it is a separate value from VIEW_FLAT_SQUARE_*.
     */
    public static final String VIEW_SQUARE_2 = "square-2";
    public static final String VIEW_SQUARE_1 = "square-1";
    public static final String VIEW_SQUARE_0 = "square-0";

    /**
     * rectangle
     */
    public static final String VIEW_RECTANGLE_2 = "rectangle-2";
    public static final String VIEW_RECTANGLE_1 = "rectangle-1";
    public static final String VIEW_RECTANGLE_0 = "rectangle-0";

    /**
     * rect horizontal
     */
    public static final String VIEW_LONG_RECTANGLE_2 = "long-rectangle-2";
    public static final String VIEW_LONG_RECTANGLE_1 = "long-rectangle-1";
    public static final String VIEW_LONG_RECTANGLE_0 = "long-rectangle-0";

    /**
     * rect vertical
     */
    public static final String VIEW_RECTANGLE_VERT_2 = "rectangle-vert-2";
    public static final String VIEW_RECTANGLE_VERT_0 = "rectangle-vert-0";
    public static final String VIEW_RECTANGLE_VERT_1 = "rectangle-vert-1";

    /**
     * Carousel
     */
    public static final String VIEW_CAROUSEL = "carousel";

    /**
     * square - SINGLE
     */
    public static final String VIEW_SINGLE_FLAT_SQUARE_2 = "single-flat-square-2";
    public static final String VIEW_SINGLE_FLAT_SQUARE_1 = "single-flat-square-1";
    public static final String VIEW_SINGLE_FLAT_SQUARE_0 = "single-flat-square-0";

    /**
     * Has no numeric suffix, unlike the other single-flat values.
     */
    public static final String VIEW_SINGLE_FLAT_RECTANGLE = "single-flat-rectangle";

    /**
     * List Card Horizontal
     */
    public static final String VIEW_CARD_2 = "card-2";

    /** Similar to card-2, but no icon in the card  */
    public static final String VIEW_CARD_2_NO_ICON = VIEW_CARD_2 + "-ni";

    /** Background is colour of the data */
    public static final String VIEW_CARD_BG_COL = "card-bg-col";

    /** card with 1 line title, no icon */
    public static final String VIEW_B_1_NI = "card-b-1-ni";

    /**
     * Similar to List-2, but line 1 and 2 concatenated
     */
    public static final String VIEW_LIST_2_CONCAT = "list-2-cc";

    /**
     * vertical list,
     * title, subtitle and desc
     *
     * */
    public static final String VIEW_LIST_3 = "list-3";

    /**
     * Similar to rectangle vertical
     * except, there are 2 items in on scroll rather than 1
     * */
    public static final String VIEW_GRID_2 = "grid-2";
    /**
     * The value equals LAYOUT_GRID_1 ("grid-1"), but it is a view type, not a layout.
     */
    public static final String VIEW_GRID_1 = "grid-1";

    /** A single view */
    public static final String VIEW_SINGLE = "single";

}
