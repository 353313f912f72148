package com.mirolio.strom.mobile.app.crayonpedia.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's settings on this device (SharedPreferences "svara_settings") and the home tabs the
 * app's settings define.
 */
public class SettingUtil {

    private static final String KEY_THEME = "theme";
    private static final String KEY_HOME_TAB_POSITION = "homeTabPosition";
    private static final String KEY_NOTIF_PLAYER = "notifPlayer";

    /**
     * Every setting reads and writes the same private file, opened through the application
     * context.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(ServiceGenerator.SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * The home tabs, in order; empty before the app settings were loaded.
     */
    public static List<Menu> getMenu(Context context) {
        // getAppSettings must return an object; only its menu list may be null.
        List<Menu> menus = AuthenticationUtils.getAppSettings(context).getMenus();
        // A missing list becomes a new empty one, so callers can loop without a null check;
        // changes to it are not stored.
        return menus == null ? new ArrayList<>() : menus;
    }

    /**
     * The home tab opened first; 0 until chosen.
     */
    public static int getHomeTabPosition(Context context) {
        // Returned as stored, with no check against the current number of tabs.
        return prefs(context).getInt(KEY_HOME_TAB_POSITION, 0);
    }

    public static void setHomeTabPosition(Context context, int position) {
        // apply() writes to disk in the background, but the new value can be read back at once.
        prefs(context).edit().putInt(KEY_HOME_TAB_POSITION, position).apply();
    }

    /**
     * CustomProject.LIGHT_THEME or DARK_THEME; light until chosen.
     */
    public static String getTheme(Context context) {
        return prefs(context).getString(KEY_THEME, CustomProject.LIGHT_THEME);
    }

    public static void saveTheme(Context context, String theme) {
        prefs(context).edit().putString(KEY_THEME, theme).apply();
    }

    /**
     * Whether the player may show the free-member popup again.
     */
    public static boolean isNotifPlayer(Context context) {
        // Defaults to true, so the popup may show until this is set to false.
        return prefs(context).getBoolean(KEY_NOTIF_PLAYER, true);
    }

    public static void setNotifPlayer(Context context, boolean show) {
        prefs(context).edit().putBoolean(KEY_NOTIF_PLAYER, show).apply();
    }
}
