package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * App helpers that the shrinker moved under this package: each one tells the screens of one part
 * of the launcher, through a local broadcast, to reload after a setting changed.
 */
public final class ReloadBroadcasts {

    private static void send(Context context, String action) {
        if (context == null) return;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /** Reload the home apps (layout, scale, list or hidden apps changed). */
    public static void reloadHomeApps(Context context) {
        send(context, "load_home_apps_again");
    }

    /** Reload the app drawer with its package info cache cleared. */
    public static void reloadDrawerClearingCache(Context context) {
        send(context, "redo_pinfo");
    }

    /** Reload the category page. */
    public static void reloadCategories(Context context) {
        send(context, "reload_cat");
    }

    /** Re-tint the home icons. */
    public static void reloadHomeIcons(Context context) {
        send(context, "load_home_icons");
    }

    /** Re-style the app drawer. */
    public static void restyleAppDrawer(Context context) {
        send(context, "all_apps_load");
    }

    /** Re-style the widget page. */
    public static void restyleWidgetPage(Context context) {
        send(context, "widget_apply_change");
    }

    /** Rebuild the top and bottom home widgets. */
    public static void reloadTopBottomWidgets(Context context) {
        send(context, "load_top_bottom");
    }

    /** Re-style the recent apps section of the search page. */
    public static void restyleRecentApps(Context context) {
        send(context, "recent_search_apply_change");
    }

    /** Re-style the search page. */
    public static void restyleSearchPage(Context context) {
        send(context, "search_fragment_apply_change");
    }

    /** Re-style the full weather page. */
    public static void restyleWeatherPage(Context context) {
        send(context, "load_weather_full");
    }

    /**
     * Reads the app's stored language tags (the record AppCompat keeps for per-app languages),
     * or "" when none are stored.
     */
    public static String readStoredLocales(Context context) {
        String locales = "";
        try (java.io.FileInputStream in = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")) {
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type;
            while ((type = parser.next()) != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                if (type == org.xmlpull.v1.XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    locales = parser.getAttributeValue(null, "application_locales");
                    break;
                }
            }
        } catch (Exception e) {
            // No record yet, or an unreadable one: no stored languages.
        }
        return locales == null ? "" : locales;
    }
}
