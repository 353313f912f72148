package com.mirolio.strom.mobile.app.crayonpedia.home.curation;

/**
 * Layout Types
 *
 * */
public class LayoutTypes {
    /**
     * horizontal scroll
     *
     * */
    public static final String LAYOUT_SCROLL = "scroll";

    /** vertical grid with 3 column */
    public static final String LAYOUT_GRID = "grid";
    /**
     * Built as "grid-" plus the span, for example "grid-4"; getGridSpan maps these to column
     * counts.
     */
    public static final String LAYOUT_GRID_4 = LAYOUT_GRID + "-4";
    public static final String LAYOUT_GRID_3 = LAYOUT_GRID + "-3";
    public static final String LAYOUT_GRID_2 = LAYOUT_GRID + "-2";
    public static final String LAYOUT_GRID_1 = LAYOUT_GRID + "-1";
    /**
     * getLayoutManager has no case for this value, so it falls to the horizontal linear layout.
     */
    public static final String LAYOUT_GRID_0 = LAYOUT_GRID + "-0";

    /** list
     * its equal to using scroll layout
     *
     * */
    public static final String LAYOUT_LIST = "list";

}
