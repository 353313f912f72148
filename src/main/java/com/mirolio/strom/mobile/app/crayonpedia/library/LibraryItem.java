package com.mirolio.strom.mobile.app.crayonpedia.library;

/**
 * One tile of the library grid: its label, icon and the library type it opens.
 */
public class LibraryItem {

    /**
     * All fields are set once by the constructor and have no setters, so a tile never changes.
     */
    private String mName;
    private int mIcon;
    private int mType;

    public LibraryItem(String name, int icon, int type) {
        mName = name;
        mIcon = icon;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getType() {
        return mType;
    }
}
