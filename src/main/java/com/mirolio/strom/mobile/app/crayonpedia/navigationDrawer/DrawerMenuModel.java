/*
 * Holds the data of one drawer row and hands a tap on it to the OnMenuClick given at construction;
 * the row's icon, label and badge are read through the getters.
 */
package com.mirolio.strom.mobile.app.crayonpedia.navigationDrawer;

/**
 * One row of the drawer menu: icon, label, an optional count badge and what a tap does.
 */
public class DrawerMenuModel {

    private int mIconRes;
    private String mName;
    private int mBadgeCount;
    /**
     * Whether the badge shows is stored apart from the count, so a zero count can still show and a
     * nonzero count can stay hidden.
     */
    private boolean mShowBadge;
    private DrawerAdapter.OnMenuClick mOnMenuClick;

    public DrawerMenuModel(int iconRes, String name, int badgeCount, boolean showBadge, DrawerAdapter.OnMenuClick onMenuClick) {
        mIconRes = iconRes;
        mName = name;
        mBadgeCount = badgeCount;
        mShowBadge = showBadge;
        mOnMenuClick = onMenuClick;
    }

    /**
     * A row without a badge.
     */
    public DrawerMenuModel(int iconRes, String name, DrawerAdapter.OnMenuClick onMenuClick) {
        this(iconRes, name, 0, false, onMenuClick);
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getName() {
        return mName;
    }

    public boolean isShowBadge() {
        return mShowBadge;
    }

    public int getBadgeCount() {
        return mBadgeCount;
    }

    /**
     * Changes only the stored number; whether the badge shows stays as the constructor set it.
     */
    public void setBadgeCount(int badgeCount) {
        mBadgeCount = badgeCount;
    }

    /**
     * Runs the stored handler directly, so the handler must not be null.
     */
    public void onClick() {
        mOnMenuClick.onClick();
    }
}
