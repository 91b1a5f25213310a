package com.bumptech.glide;

import android.content.Context;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppListLoader;

/**
 * App helpers the shrinker parked in this package (not Glide API): isCustomThemeActive tells
 * whether a custom theme is applied (quick settings then offers the golden themes instead of the
 * store), reloadAppList reloads the installed-app list and the drawer.
 */
public final class ThemeAndAppListHelpers {

    public static boolean isCustomThemeActive(Context context) {
        return ThemeManager.getInstance(context).isCustomThemeActive();
    }

    public static void reloadAppList(Context context) {
        new AppListLoader().refreshAppList(context, true);
        ReloadBroadcasts.restyleAppDrawer(context);
    }
}
