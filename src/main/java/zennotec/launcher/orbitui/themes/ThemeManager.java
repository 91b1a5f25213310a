/*
 * Keeps one process-wide theme for the launcher and pushes its images into the home, all-apps,
 * widget, category, recent-apps, search, weather and bottom-widget screens. The first
 * getInstance(Context) reads the stored theme id from preferences and turns it into a Theme whose
 * asset fields are URLs, either into the APK's huds asset folder or into a downloaded folder under
 * the app's files directory; a null currentTheme means the built-in look. The applyTheme overloads
 * read currentTheme, take views from HomeFragment's static fields or look them up by id, and hand
 * each URL to loadImage or loadImageToBackground, which turn it into a Glide model. Where the
 * active theme lacks a file, the helper variants put a default drawable in place, some with a
 * white tint. The theme changes through setCurrentTheme, loadThemeFromDirectory or resetToDefault,
 * and a main-thread post then refreshes the UI.
 */
package zennotec.launcher.orbitui.themes;

import paths.AssetUrls;

import app.actions.ActionRunnable;
import app.background.StartupTask;
import app.billing.IconCacheCleaner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import zennotec.launcher.orbitui.ui.fragments.ThemeImageCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import launcher.home.CategoryFragment;

import com.bumptech.glide.util.Util;

import app.home.WeatherFragment;
import app.home.WidgetPageFragment;
import app.home.HomeFragment;
import app.home.AllAppsFragment;
import app.home.BottomWidgetTwoFragment;
import app.home.BottomWidgetFragment;
import app.home.SearchFragment;

import weatherwidget.WeatherClockFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * ThemeManager - Central singleton for managing Orbit UI themes.
 * 
 * Loads theme from SharedPreferences on app launch and provides
 * methods to apply/remove themes across the entire app.
 */
public class ThemeManager {
    
    private static final String TAG = "ThemeManager";
    /**
     * Preference key for the theme id. initializeTheme reads its value as THEME_LOCAL_HUDS, as
     * THEME_DEFAULT, or as the name of a folder under files/orbit_themes. setCurrentTheme writes
     * it when asked to persist.
     */
    private static final String PREF_PREMIUM_THEME_ID = "premium_theme_id";
    
    /**
     * Created lazily under the class lock in getInstance(Context). Volatile, so a thread reading
     * the field sees the fully constructed manager.
     */
    private static volatile ThemeManager instance;
    /**
     * Only the application context is kept, taken in the constructor, so a static singleton
     * holding it does not keep an Activity alive.
     */
    private final Context context;
    /**
     * The active theme, or null for the built-in look; isCustomThemeActive is just a null check on
     * it. It is volatile because setCurrentTheme replaces it and the apply methods read it. Those
     * methods copy it to a local first, so the URLs of one pass come from one theme.
     */
    private volatile Theme currentTheme;

    /**
     * Reserved id for the theme whose images ship inside the APK under assets/huds rather than in
     * a downloaded folder. hasThemeAsset and initializeTheme both branch on it.
     */
    private static final String THEME_LOCAL_HUDS = "local_huds";
    /**
     * Id stored when no custom theme is active. initializeTheme maps it, and any read failure, to
     * a null currentTheme.
     */
    private static final String THEME_DEFAULT = "default";
    /**
     * Colour strings that resetToDefault parses and writes back as the three theme colours. The
     * second and third hold the same value.
     */
    private static final String DEFAULT_PRIME = "#4BA1D0";
    private static final String DEFAULT_SECOND = "#A9BDEB";
    private static final String DEFAULT_ACCENT = "#A9BDEB";
    /**
     * URL prefix for images in the APK's assets/huds folder. resolveLoadModel hands such URLs to
     * Glide as a Uri, and hasHudsAsset checks existence with the matching huds/ path through
     * AssetManager.
     */
    private static final String ASSET_BASE = "file:///android_asset/huds/";
    
    /**
     * The constructor is private, so getInstance(Context) is the only way in. It runs
     * initializeTheme at once, so the first call reads preferences and may check the filesystem on
     * the calling thread.
     */
    private ThemeManager(Context context) {
        this.context = context.getApplicationContext();
        initializeTheme();
    }

    /**
     * Static entry that sends the refresh broadcasts for the given manager. It takes the instance
     * as an argument because sendThemeChangeBroadcasts is a private instance method.
     */
    public static void broadcastThemeChange(ThemeManager themeManager){
        themeManager.sendThemeChangeBroadcasts();
    }
    /**
     * Static wrapper around launchMainActivity, which clears the current task and starts
     * MainActivity as a new root.
     */
    public static void restartMainActivity(Context context){
        launchMainActivity(context);
    }
    
    /**
     * Get singleton instance (without context - for quick access)
     */
    public static synchronized ThemeManager getInstance() {
        // Unlike the Context overload, this never creates the manager. Any caller has to run after
        // getInstance(Context) has been called once in this process, or it gets the
        // IllegalStateException.
        if(instance == null){
            throw  new IllegalStateException("ThemeManager not initialized. Call getInstance(Context) first.");
        }
        return instance;
    }
    
    /**
     * Get singleton instance (with context - for first initialization)
     */
    public static synchronized ThemeManager getInstance(Context context) {
        // Synchronized lazy creation. The first caller's context, reduced to its application
        // context, builds the manager; later calls ignore their argument and return the same
        // instance.
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }
    
    /**
     * Builds the local premium HUD theme from assets/huds.
     */
    private Theme buildLocalHudsThemeInternal() {
        // Returns a new Theme object on every call. Each URL is plain concatenation onto
        // ASSET_BASE, with no resolve call, and whether a file is really bundled is left to
        // hasThemeAsset when a theme is applied.
        Theme t = new Theme();
        t.id = THEME_LOCAL_HUDS;
        t.name = "Premium HUDs";
        t.isTinted = false;
        t.assets = new Theme.ThemeAssets();

        Theme.ThemeAssets a = t.assets;

        a.golaCenterTop = ASSET_BASE + "f_big_gola_center_top1.png";
        a.golaCenterBottom = ASSET_BASE + "f_big_gola_center_bottom1.png";
        a.outerLineGolaTop = ASSET_BASE + "f_outer_line_gola_top.png";
        a.outerLineGolaTopDots = ASSET_BASE + "f_outer_line_gola_top_dots.png";
        a.outerLineGolaBottom = ASSET_BASE + "f_outer_line_gola_bottom.png";
        a.outerLineGolaBottomDots = ASSET_BASE + "f_outer_line_gola_bottom_dots.png";
        a.innerCircleDull = ASSET_BASE + "inner_circle_dull.png";
        a.arrayCircle = ASSET_BASE + "array_circle_2.png";
        a.chakka = ASSET_BASE + "chakka_naya.png";
        a.chakkaAllApps = ASSET_BASE + "chakka_naya1.png";
        a.chakkaWidget = ASSET_BASE + "chakka_naya2.png";
        a.util1Search = ASSET_BASE + "util_search_icon.png";
        a.util1Home = ASSET_BASE + "util_home.png";
        a.util1Weather = ASSET_BASE + "util_1_weather.png";
        a.util2 = ASSET_BASE + "util_2.png";
        a.util3 = ASSET_BASE + "util_3.png";
        a.util4 = ASSET_BASE + "util_4.png";
        a.util5 = ASSET_BASE + "util_5.png";
        a.util6 = ASSET_BASE + "util_music.png";
        a.micIcon = ASSET_BASE + "mic_icon_new.png";
        a.golaCenterRight = ASSET_BASE + "f_big_gola_right.png";
        a.outerLineGolaRight = ASSET_BASE + "f_outer_line_gola_right.png";
        a.outerLineGolaRightDots = ASSET_BASE + "f_outer_line_gola_right_dots.png";
        a.allAppsOuterCircleE = ASSET_BASE + "f_all_apps_outer_circle_e.png";
        a.allAppsPageBack = ASSET_BASE + "all_apps_page_back.png";
        a.allAppsIconSettings = ASSET_BASE + "all_apps_icon_settings.png";
        a.allAppsIconAdd = ASSET_BASE + "all_apps_icon_add.png";
        a.allAppsIconFilter = ASSET_BASE + "all_apps_icon_filter.png";
        a.allAppsIconDisplay = ASSET_BASE + "all_apps_icon_display.png";
        a.allAppsSearchIcon = ASSET_BASE + "all_apps_search_icon.png";
        a.allAppsSearchCircle = ASSET_BASE + "all_apps_search_circle.png";
        a.utilApps = ASSET_BASE + "util_apps.png";
        a.golaCenterLeft = ASSET_BASE + "f_big_gola_left.png";
        a.outerLineGolaLeft = ASSET_BASE + "f_outer_line_gola_left.png";
        a.outerLineGolaLeftDots = ASSET_BASE + "f_outer_line_gola_left_dots.png";
        a.utilWidgets = ASSET_BASE + "util_widgets.png";
        a.widgetRoundedBg = ASSET_BASE + "widget_rounded_bg.png";
        a.widgetPageBack = ASSET_BASE + "widget_page_back.png";
        a.widgetAddIcon = ASSET_BASE + "widget_add_icon.png";
        a.widgetRefreshIcon = ASSET_BASE + "widget_refresh_icon.png";
        a.topWidgetOneBack = ASSET_BASE + "top_widget_one_back.png";
        a.bottomWidgetTwoBack = ASSET_BASE + "bottom_widget_two_back.png";
        a.bottomWidBack = ASSET_BASE + "bottom_wid_back.png";
        a.icHudRemove = ASSET_BASE + "ic_hud_remove.png";
        a.categoryAddIcon = ASSET_BASE + "category_add_icon.png";
        a.categoryEditIcon = ASSET_BASE + "category_edit_icon.png";
        a.categoryBoxBack = ASSET_BASE + "category_box_back.png";
        a.categoryFullViewBoxBack = ASSET_BASE + "category_full_view_box_back.png";
        a.categoryHeaderBack = ASSET_BASE + "category_header_back.png";
        a.categoryCheckIcon = ASSET_BASE + "category_check_icon.png";
        a.recentAppsContainer = ASSET_BASE + "recent_apps_container.png";
        a.newAppsContainer = ASSET_BASE + "new_apps_container.png";
        a.searchLay = ASSET_BASE + "search_lay.png";
        a.searchSearchIcon = ASSET_BASE + "search_search_icon.png";
        a.searchMicIcon = ASSET_BASE + "search_mic_icon.png";
        a.or1a = ASSET_BASE + "or_1a.png";
        a.or2 = ASSET_BASE + "or_2.png";
        a.weatherNetBackground = ASSET_BASE + "weather_net_background.png";
        a.weatherFullGlow = ASSET_BASE + "weather_full_glow.png";
        a.weatherFullNet = ASSET_BASE + "weather_full_net.png";
        a.weatherFullNormal = ASSET_BASE + "weather_full_normal.png";
        return t;
    }

    /** True when the current theme (local huds or custom) has the asset on disk. */
    private boolean hasThemeAsset(String assetFileName) {
        // Returns false when there is no context, no name or no active theme, and the callers then
        // use their default drawable. Each call opens an asset stream or checks the filesystem on
        // the calling thread.
        if (context == null || assetFileName == null || currentTheme == null) return false;
        // The bundled theme is checked inside the APK's assets, not on disk.
        if (THEME_LOCAL_HUDS.equals(currentTheme.id)) {
            return hasHudsAsset(context, assetFileName);
        }
        // Downloaded themes are looked up in files/orbit_themes/<theme id>, with the id used
        // directly as the folder name.
        File themesDir = new File(context.getFilesDir(), "orbit_themes");
        File themeDir = new File(themesDir, currentTheme.id);
        // Check "huds/" subfolder first, then root
        File hudsDir = new File(themeDir, "huds");
        // When a huds subfolder exists, only that subfolder is searched and the theme root is not
        // tried. buildThemeFromDirectory makes the same choice for its URL base, so the file
        // checked here and the URL it loads agree.
        if (hudsDir.exists() && hudsDir.isDirectory()) {
            return new File(hudsDir, assetFileName).exists();
        }
        return new File(themeDir, assetFileName).exists();
    }

    /** True if the given huds/ asset exists in assets. */
    private static boolean hasHudsAsset(Context context, String fileName) {
        // Opens the stream and closes it at once just to test that the file exists. For example,
        // fileName util_2.png opens huds/util_2.png, and an IOException for a missing file gives
        // false.
        if (context == null || fileName == null) return false;
        try {
            context.getAssets().open("huds/" + fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Get the current premium theme ID from SharedPreferences.
     */
    private String getPremiumThemeId() {
        // A missing key returns THEME_DEFAULT, and so does any exception from
        // MainActivity.getSharedPreferences. initializeTheme treats that value as no custom theme.
        try {
            SharedPreferences prefs = MainActivity.getSharedPreferences(context);
            return prefs.getString(PREF_PREMIUM_THEME_ID, THEME_DEFAULT);
        } catch (Exception e) {
            return THEME_DEFAULT;
        }
    }

    /**
     * Save the premium theme ID to SharedPreferences.
     */
    private void setPremiumThemeId(String themeId) {
        try {
            SharedPreferences prefs = MainActivity.getSharedPreferences(context);
            // commit() writes synchronously on the calling thread. A failure is only logged, so
            // the in-memory theme can then differ from the stored id.
            prefs.edit().putString(PREF_PREMIUM_THEME_ID, themeId).commit();
        } catch (Exception e) {
            Log.e(TAG, "setPremiumThemeId failed", e);
        }
    }

    /**
     * Load the theme from SharedPreferences.
     */
    private void initializeTheme() {
        // Three outcomes: the bundled theme for THEME_LOCAL_HUDS, a theme built from the folder
        // for any other non-default id whose folder exists, and null otherwise.
        String storedThemeId = getPremiumThemeId();
        if (THEME_LOCAL_HUDS.equals(storedThemeId)) {
            this.currentTheme = buildLocalHudsThemeInternal();
        } else if (storedThemeId != null && !THEME_DEFAULT.equals(storedThemeId)) {
            File themesDir = new File(context.getFilesDir(), "orbit_themes");
            File themeDir = new File(themesDir, storedThemeId);
            // If the stored id's folder is gone, the app shows the built-in look while preferences
            // still hold the old id, as getStoredThemeId will report.
            if (themeDir.exists() && themeDir.isDirectory()) {
                // A null name makes buildThemeFromDirectory use the id as the display name.
                this.currentTheme = buildThemeFromDirectory(themeDir, storedThemeId, null);
            } else {
                this.currentTheme = null;
            }
        } else {
            this.currentTheme = null;
        }
    }

    /** Build a Theme from a downloaded theme directory (assets in "huds/" or the root). */
    private Theme buildThemeFromDirectory(File directory, String id, String name) {
        // A missing path or a path that is not a directory gives null, and callers treat null as
        // no theme.
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return null;
        }
        String base = "file://" + directory.getAbsolutePath() + "/";
        File hudsDir = new File(directory, "huds");
        // A huds subfolder, when present, replaces the root as the base, and images in the root
        // are then ignored.
        if (hudsDir.exists() && hudsDir.isDirectory()) {
            base = "file://" + hudsDir.getAbsolutePath() + "/";
        }
        Theme t = new Theme();
        t.id = id;
        // Falls back to the id when no display name is given, as happens on startup through
        // initializeTheme.
        t.name = name != null ? name : id;
        t.isTinted = false;
        t.assets = new Theme.ThemeAssets();
        // Each URL comes from AssetUrls.resolve with the base and a fixed file name. The names
        // match the bundled theme's, so a downloaded folder has to use exactly these names.
        // Existence is tested later, view by view, where the apply methods call hasThemeAsset.
        t.assets.golaCenterTop = AssetUrls.resolve(base, "f_big_gola_center_top1.png");
        t.assets.golaCenterBottom = AssetUrls.resolve(base, "f_big_gola_center_bottom1.png");
        t.assets.outerLineGolaTop = AssetUrls.resolve(base, "f_outer_line_gola_top.png");
        t.assets.outerLineGolaTopDots = AssetUrls.resolve(base, "f_outer_line_gola_top_dots.png");
        t.assets.outerLineGolaBottom = AssetUrls.resolve(base, "f_outer_line_gola_bottom.png");
        t.assets.outerLineGolaBottomDots = AssetUrls.resolve(base, "f_outer_line_gola_bottom_dots.png");
        t.assets.innerCircleDull = AssetUrls.resolve(base, "inner_circle_dull.png");
        t.assets.arrayCircle = AssetUrls.resolve(base, "array_circle_2.png");
        t.assets.chakka = AssetUrls.resolve(base, "chakka_naya.png");
        t.assets.util1Search = AssetUrls.resolve(base, "util_search_icon.png");
        t.assets.util1Home = AssetUrls.resolve(base, "util_home.png");
        t.assets.util1Weather = AssetUrls.resolve(base, "util_1_weather.png");
        t.assets.util2 = AssetUrls.resolve(base, "util_2.png");
        t.assets.util3 = AssetUrls.resolve(base, "util_3.png");
        t.assets.util4 = AssetUrls.resolve(base, "util_4.png");
        t.assets.util5 = AssetUrls.resolve(base, "util_5.png");
        t.assets.util6 = AssetUrls.resolve(base, "util_music.png");
        t.assets.micIcon = AssetUrls.resolve(base, "mic_icon_new.png");
        t.assets.chakkaAllApps = AssetUrls.resolve(base, "chakka_naya1.png");
        t.assets.golaCenterRight = AssetUrls.resolve(base, "f_big_gola_right.png");
        t.assets.outerLineGolaRight = AssetUrls.resolve(base, "f_outer_line_gola_right.png");
        t.assets.outerLineGolaRightDots = AssetUrls.resolve(base, "f_outer_line_gola_right_dots.png");
        t.assets.allAppsOuterCircleE = AssetUrls.resolve(base, "f_all_apps_outer_circle_e.png");
        t.assets.allAppsPageBack = AssetUrls.resolve(base, "all_apps_page_back.png");
        t.assets.allAppsIconSettings = AssetUrls.resolve(base, "all_apps_icon_settings.png");
        t.assets.allAppsIconAdd = AssetUrls.resolve(base, "all_apps_icon_add.png");
        t.assets.allAppsIconFilter = AssetUrls.resolve(base, "all_apps_icon_filter.png");
        t.assets.allAppsIconDisplay = AssetUrls.resolve(base, "all_apps_icon_display.png");
        t.assets.allAppsSearchIcon = AssetUrls.resolve(base, "all_apps_search_icon.png");
        t.assets.allAppsSearchCircle = AssetUrls.resolve(base, "all_apps_search_circle.png");
        t.assets.utilApps = AssetUrls.resolve(base, "util_apps.png");
        t.assets.golaCenterLeft = AssetUrls.resolve(base, "f_big_gola_left.png");
        t.assets.outerLineGolaLeft = AssetUrls.resolve(base, "f_outer_line_gola_left.png");
        t.assets.outerLineGolaLeftDots = AssetUrls.resolve(base, "f_outer_line_gola_left_dots.png");
        t.assets.chakkaWidget = AssetUrls.resolve(base, "chakka_naya2.png");
        t.assets.utilWidgets = AssetUrls.resolve(base, "util_widgets.png");
        t.assets.widgetRoundedBg = AssetUrls.resolve(base, "widget_rounded_bg.png");
        t.assets.widgetPageBack = AssetUrls.resolve(base, "widget_page_back.png");
        t.assets.widgetAddIcon = AssetUrls.resolve(base, "widget_add_icon.png");
        t.assets.widgetRefreshIcon = AssetUrls.resolve(base, "widget_refresh_icon.png");
        t.assets.topWidgetOneBack = AssetUrls.resolve(base, "top_widget_one_back.png");
        t.assets.bottomWidgetTwoBack = AssetUrls.resolve(base, "bottom_widget_two_back.png");
        t.assets.bottomWidBack = AssetUrls.resolve(base, "bottom_wid_back.png");
        t.assets.icHudRemove = AssetUrls.resolve(base, "ic_hud_remove.png");
        t.assets.categoryAddIcon = AssetUrls.resolve(base, "category_add_icon.png");
        t.assets.categoryEditIcon = AssetUrls.resolve(base, "category_edit_icon.png");
        t.assets.categoryBoxBack = AssetUrls.resolve(base, "category_box_back.png");
        t.assets.categoryFullViewBoxBack = AssetUrls.resolve(base, "category_full_view_box_back.png");
        t.assets.categoryHeaderBack = AssetUrls.resolve(base, "category_header_back.png");
        t.assets.categoryCheckIcon = AssetUrls.resolve(base, "category_check_icon.png");
        t.assets.recentAppsContainer = AssetUrls.resolve(base, "recent_apps_container.png");
        t.assets.newAppsContainer = AssetUrls.resolve(base, "new_apps_container.png");
        t.assets.searchLay = AssetUrls.resolve(base, "search_lay.png");
        t.assets.searchSearchIcon = AssetUrls.resolve(base, "search_search_icon.png");
        t.assets.searchMicIcon = AssetUrls.resolve(base, "search_mic_icon.png");
        t.assets.weatherFullNet = AssetUrls.resolve(base, "weather_full_net.png");
        t.assets.or1a = AssetUrls.resolve(base, "or_1a.png");
        t.assets.or2 = AssetUrls.resolve(base, "or_2.png");
        t.assets.weatherNetBackground = AssetUrls.resolve(base, "weather_net_background.png");
        t.assets.weatherFullNormal = AssetUrls.resolve(base, "weather_full_normal.png");
        t.assets.weatherFullGlow = AssetUrls.resolve(base, "weather_full_glow.png");
        return t;
    }

    /**
     * Check if custom theme is active.
     */
    public boolean isCustomThemeActive() {
        // Only a null check, so the bundled theme and downloaded themes both count as custom.
        return currentTheme != null;
    }

    /**
     * Get current theme (may be null if default theme is active).
     */
    public Theme getCurrentTheme() {
        // Returns the shared object itself, so changing its fields affects every later apply call
        // and getter.
        return currentTheme;
    }

    /** Theme id stored in SharedPreferences. */
    public String getStoredThemeId() {
        // Reads preferences afresh on each call. It can differ from getCurrentTheme().id, for
        // example when the stored folder was missing at startup and currentTheme became null.
        return getPremiumThemeId();
    }

    /** Set current theme and optionally persist id to SharedPreferences. */
    public void setCurrentTheme(Theme theme, boolean persist) {
        // Swaps the in-memory theme first. With persist set, a theme stores its id and null stores
        // THEME_DEFAULT. Without persist only memory changes, and the next process start restores
        // the id stored earlier. No UI refresh is triggered here.
        this.currentTheme = theme;
        if (persist && theme != null) {
            setPremiumThemeId(theme.id);
        } else if (persist && theme == null) {
            setPremiumThemeId(THEME_DEFAULT);
        }
    }

    /** Build theme from a directory (e.g. downloaded/updated), make it current, store its id and notify the UI. */
    public void loadThemeFromDirectory(File directory, String id, String name, boolean persist) {
        // Does nothing, and sends no refresh, when the folder is missing; buildThemeFromDirectory
        // also rejects a path that is not a directory.
        if (directory == null || !directory.exists()) return;
        // The id passed here becomes theme.id and need not match the folder name. hasThemeAsset
        // later looks in files/orbit_themes/<id>, so the asset checks only line up when the
        // directory is that folder.
        Theme t = buildThemeFromDirectory(directory, id, name);
        if (t == null) return;
        setCurrentTheme(t, persist);
        if (persist) {
            setPremiumThemeId(id);
        }
        // The refresh is posted even when persist is false, so a preview-style load still updates
        // the screens.
        notifyThemeChange();
    }

    /** Notify UI to refresh (e.g. broadcast load_home_icons, main_activity_changes). */
    public void notifyThemeChange() {
        // Posting to the main looper lets callers on any thread ask for a refresh. The work runs
        // later, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(this,20));
    }

    /**
     * Reset to default theme (no custom theme).
     */
    public void resetToDefault(Context context) {
        // Reset global color variables to Orbit defaults
        int orbitPrime = Color.parseColor(DEFAULT_PRIME);
        int orbitSecond = Color.parseColor(DEFAULT_SECOND);
        int orbitAccent = Color.parseColor(DEFAULT_ACCENT);
        // The pulse colour is derived from the primary colour through scaleColorBrightness with
        // factor 0.95, rather than parsed from a constant.
        int orbitPulse = LauncherSettingsUtils.scaleColorBrightness(orbitPrime, 0.95f);
        // The colours, background settings and line-icon mode are all written before the reload
        // calls below, so those reloads run against the default settings.
        LauncherSettingsUtils.setThemeColor1(context, orbitPrime);
        LauncherSettingsUtils.setThemeColor2(context, orbitSecond);
        LauncherSettingsUtils.setThemeColor3(context, orbitAccent);
        LauncherSettingsUtils.setPulseColor(context, orbitPulse);
        LauncherSettingsUtils.setWallpaperOrBack(context, false);
        MainActivity.setBackgroundMode(context, 0);
        LauncherSettingsUtils.setLineIconsMode(context, false);
        // Reset to the default app icon pack
        LauncherSettingsUtils.setIconPackString(context, "default_app");
        // Both icon caches are emptied before the reload calls, so the reloaded icons come from
        // the newly selected default pack instead of cached bitmaps. iconCache is null-checked
        // because it may not have been created yet.
        IconCacheCleaner.clear();
        if (LauncherSettingsUtils.iconCache != null) {
            LauncherSettingsUtils.iconCache.evictAll();
        }
        // One reload call per UI area: the drawer (which also clears its cache), home icons, home
        // apps and categories.
        com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache(context);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeIcons(context);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(context);
        com.bumptech.glide.ReloadBroadcasts.reloadCategories(context);

        // Clear premium theme state
        setCurrentTheme(null, true); // persist "default"
        // Posted after currentTheme has been set to null, so the queued refresh sees the built-in
        // look.
        notifyThemeChange();

        // Relaunch MainActivity after the pending UI updates
        new Handler(Looper.getMainLooper()).post(new StartupTask(context,4));
    }

    private static volatile boolean glideCachesClearedThisProcess = false;

    private static void ensureGlideCachesClearedForLocalTest(Context context) {
    }

    /**
     * Glide's clearDiskCache blocks and is meant for background threads, so it is called only when
     * Util.isOnBackgroundThread() is true. On the main thread the exception thrown here is caught
     * by the same block and logged as a warning, so callers see no error.
     */
    private static void clearGlideDiskCache(Context context) {
        try {
            Glide glide = Glide.get(context.getApplicationContext());
            if (Util.isOnBackgroundThread()) {
                glide.clearDiskCache();
            } else {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
        } catch (Exception e) {
            Log.w(TAG, "clearDiskCache failed", e);
        }
    }
    // ========== Broadcasting ==========


    private void sendThemeChangeBroadcasts() {
        // Sends nine local broadcasts in a fixed order, one per screen area. They stay inside the
        // process and reach only receivers registered with LocalBroadcastManager. With no context
        // nothing is sent.
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_home_icons"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("main_activity_changes"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("widget_apply_change"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("top_widget_apply_change"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("bottom_widget_apply_change"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("recent_search_apply_change"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_fragment_apply_change"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_weather_full"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_top_bottom"));
    }

    private static void launchMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK drops the existing task and starts MainActivity as its
        // new root, so every screen is rebuilt with the current theme. NEW_TASK also allows the
        // start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Load image from URL to ImageView.
     * Resolves local file paths so Glide loads from filesystem (path or file:// URI).
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        // A null URL or view is ignored, and the view keeps whatever image it already had.
        if (imageUrl == null || imageView == null) {
            return;
        }
        if (imageUrl.startsWith("file:///android_asset/")) {
        }
        // resolveLoadModel turns the string into a Uri, a File or the string itself, and returns
        // null only for a null string.
        Object model = resolveLoadModel(imageUrl);
        if (model == null) {
            return;
        }
        try {
            // Disk caching is AUTOMATIC and animation is off, so a swapped theme image appears at
            // once. The signature is Glide's empty one, so the cache key depends on the model
            // alone, unlike loadImageToBackground.
            RequestBuilder<Drawable> req = ((RequestBuilder<Drawable>)
                    ((RequestBuilder<Drawable>)
                            Glide.with(context)
                                    .as(Drawable.class)
                                    .load(model)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .dontAnimate())
                    .signature(EmptySignature.obtain());
            // into() cancels any earlier request still pending for this view, so rapid theme
            // changes do not leave an old image landing last.
            req.into(imageView);
        } catch (Exception e) {
            // Failures while building the request, such as Glide.with on a destroyed Activity, are
            // only logged.
            Log.e(TAG, "loadImage failed: " + imageUrl, e);
        }
    }

    /**
     * If assetFileName exists in assets/huds, load imageUrl into imageView (no tint);
     * otherwise set defaultResId and tint with white.
     */
    private static void loadImageOrDefault(Context context, String imageUrl, String assetFileName,
            ImageView imageView, int defaultResId) {
        // Checks only the APK's huds assets, whatever currentTheme is, so a downloaded theme's
        // files are not considered here.
        if (imageView == null) return;
        if (hasHudsAsset(context, assetFileName) && imageUrl != null) {
            loadImage(context, imageUrl, imageView);
            // Clearing the filter and the tint list stops a white tint set by an earlier default
            // branch from colouring the themed image.
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(defaultResId);
            // SRC_IN keeps the drawable's alpha and paints every visible pixel white.
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * If assetFileName exists in assets/huds, load imageUrl without tinting;
     * otherwise set defaultResId with no tint.
     */
    private static void loadImageOrDefaultNoTint(Context context, String imageUrl, String assetFileName,
            ImageView imageView, int defaultResId) {
        // Same check as loadImageOrDefault, but the default drawable keeps its own colours. On
        // that branch any colour filter already on the view is left in place.
        if (imageView == null) return;
        if (hasHudsAsset(context, assetFileName) && imageUrl != null) {
            loadImage(context, imageUrl, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(defaultResId);
        }
    }

    /** Theme-aware variant: checks assets or downloaded theme dir, no tint. */
    private void loadImageOrDefaultNoTintThemed(Context context, String imageUrl, String assetFileName,
            ImageView imageView, int defaultResId) {
        // Uses hasThemeAsset, so it works for downloaded themes too and depends on currentTheme
        // being set. The default branch sets only the drawable, and an existing colour filter
        // remains.
        if (imageView == null) return;
        if (hasThemeAsset(assetFileName) && imageUrl != null) {
            loadImage(context, imageUrl, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(defaultResId);
        }
    }

    /** Theme-aware variant: checks assets or downloaded theme dir, with white tint. */
    private void loadImageOrDefaultThemed(Context context, String imageUrl, String assetFileName,
            ImageView imageView, int defaultResId) {
        // Like the NoTint variant, but the default drawable is painted white with SRC_IN.
        if (imageView == null) return;
        if (hasThemeAsset(assetFileName) && imageUrl != null) {
            loadImage(context, imageUrl, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(defaultResId);
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Loads the theme's category_check_icon.png or the default icon with white tint. */
    public static void loadCategoryCheckOrDefault(Context context, ImageView imageView) {
        // Static, so a caller without a manager reference can use it. getInstance(Context) creates
        // the manager if needed, so this can also initialize it; any exception there leaves
        // themeManager null.
        if (imageView == null) return;
        ThemeManager themeManager = null;
        try { themeManager = ThemeManager.getInstance(context); } catch (Exception ignored) {}
        // Any missing piece (no manager, the built-in look, or a theme without assets) shows the
        // default check drawable in white.
        if (themeManager == null || !themeManager.isCustomThemeActive()
                || themeManager.currentTheme == null
                || themeManager.currentTheme.assets == null) {
            imageView.setImageResource(R.drawable.ic_check_default);
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            return;
        }
        String url = themeManager.currentTheme.assets.categoryCheckIcon;
        // A theme that lacks the file also falls back, so a partial theme still shows a check
        // icon.
        if (themeManager.hasThemeAsset("category_check_icon.png") && url != null) {
            loadImage(context, url, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(R.drawable.ic_check_default);
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Loads the theme's ic_hud_remove.png or the default remove icon with white tint.
     */
    public static void loadIcHudRemoveOrDefault(Context context, ImageView imageView) {
        // Same flow as loadCategoryCheckOrDefault, with the remove icon and its own default
        // drawable.
        if (imageView == null) return;
        ThemeManager themeManager = null;
        try { themeManager = ThemeManager.getInstance(context); } catch (Exception ignored) {}
        if (themeManager == null || !themeManager.isCustomThemeActive()
                || themeManager.currentTheme == null
                || themeManager.currentTheme.assets == null) {
            imageView.setImageResource(R.drawable.ic_hud_remove_default);
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            return;
        }
        String url = themeManager.currentTheme.assets.icHudRemove;
        if (themeManager.hasThemeAsset("ic_hud_remove.png") && url != null) {
            loadImage(context, url, imageView);
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
        } else {
            imageView.setImageResource(R.drawable.ic_hud_remove_default);
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Resolve URL/path to Glide model: handles file:// and file:///android_asset/; else path or URL.
     */
    private static Object resolveLoadModel(String imageUrl) {
        if (imageUrl == null) {
            return null;
        }
        if (imageUrl.startsWith("file:///android_asset/")) {
            return Uri.parse(imageUrl);
        }
        if (imageUrl.startsWith("file://")) {
            try {
                Uri uri = Uri.parse(imageUrl);
                String path = uri.getPath();
                if (path != null) {
                    File f = new File(path);
                    if (f.exists()) {
                        return f;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return imageUrl;
    }
    
    /**
     * Load image from URL to View (for backgrounds).
     */
    public static void loadImageToBackground(Context context, String imageUrl, View view) {
        // Passes 0 x 0, which skips the override branch, so no resizing is requested.
        loadImageToBackground(context, imageUrl, view, 0, 0);
    }

    /**
     * Load image from URL to View as background, scaling to targetWidth x targetHeight.
     * Resolves local file paths so Glide loads from filesystem.
     * Pass targetWidth or targetHeight <= 0 to skip resizing.
     */
    public static void loadImageToBackground(Context context, String imageUrl, View view,
            int targetWidth, int targetHeight) {
        if (imageUrl == null || view == null) {
            return;
        }
        if (imageUrl.startsWith("file:///android_asset/")) {
        }
        Object model = resolveLoadModel(imageUrl);
        if (model == null) {
            return;
        }
        try {
            // The URL string is the cache signature, unlike loadImage. Two different URLs
            // resolving to the same file are therefore cached under separate keys.
            RequestBuilder<Drawable> request =
                    ((RequestBuilder<Drawable>)
                            ((RequestBuilder<Drawable>)
                                    Glide.with(context)
                                            .as(Drawable.class)
                                            .load(model)
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                    .dontAnimate())
                            .signature(new ObjectKey(imageUrl));
            // Both sizes have to be positive. For example, 300 x 0 skips resizing entirely rather
            // than scaling one side.
            if (targetWidth > 0 && targetHeight > 0) {
                request = request.override(targetWidth, targetHeight);
            }
            // The target is a ThemeImageCallback wrapping the view, not the view itself, because
            // into(ImageView) would set the foreground image rather than the background.
            request.into(new ThemeImageCallback(view, 2));
        } catch (Exception e) {
            Log.e(TAG, "loadImageToBackground failed: " + imageUrl, e);
        }
    }
    
    /**
     * Get resolved weather full net background URL.
     * Returns null if custom theme is not active or theme doesn't have this asset.
     * 
     * @return Weather full net background URL or null
     */
    public String getWeatherFullNetUrl() {
        // Checks weather_full_net.png, the same file name both theme builders map to
        // weatherFullNet.
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) {
            return null;
        }
        if (!hasThemeAsset("weather_full_net.png")) {
            return null;
        }
        return currentTheme.assets.weatherFullNet;
    }

    /**
     * Get resolved OR-1a glow image URL.
     * Returns null if custom theme is not active or theme doesn't have this asset.
     */
    public String getOr1aUrl() {
        // Same gating as getWeatherFullNetUrl, here on or_1a.png.
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) {
            return null;
        }
        if (!hasThemeAsset("or_1a.png")) {
            return null;
        }
        return currentTheme.assets.or1a;
    }

    /**
     * Get resolved OR-2 icon URL.
     * Returns null if custom theme is not active or theme doesn't have this asset.
     */
    public String getOr2Url() {
        // Same gating, here on or_2.png.
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) {
            return null;
        }
        if (!hasThemeAsset("or_2.png")) {
            return null;
        }
        return currentTheme.assets.or2;
    }

    /**
     * Get resolved IC_HUD_REMOVE remove icon URL.
     * Returns null if custom theme is not active; the asset's presence is not checked.
     */
    public String getIcHudRemoveUrl() {
        // loadIcHudRemoveOrDefault is the path that checks the file and falls back to the default
        // remove icon; this getter hands back the URL as it is.
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) {
            return null;
        }
        return currentTheme.assets.icHudRemove;
    }

    /**
     * Get resolved widget rounded/page background URL.
     * Returns null if custom theme is not active or theme doesn't have this asset.
     */
    public String getWidgetRoundedBgUrl() {
        // Checks widget_rounded_bg.png. None of the applyTheme overloads here load this field, so
        // this getter is how it is reached.
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) {
            return null;
        }
        if (!hasThemeAsset("widget_rounded_bg.png")) {
            return null;
        }
        return currentTheme.assets.widgetRoundedBg;
    }

    /**
     * Applies the current theme's assets to the home screen views.
     */
    public void applyTheme(HomeFragment fragment, View parentView) {
        // Does nothing for the built-in look, so the views keep the images their fragment set.
        // parentView is only null-checked, because the views come from HomeFragment's static
        // fields.
        if (!isCustomThemeActive() || fragment == null || parentView == null) {
            return;
        }
        
        // Copied once, so every URL in this pass comes from the same theme even if another thread
        // swaps currentTheme.
        Theme theme = currentTheme;
        // A detached fragment has no context, so nothing is applied.
        Context ctx = fragment.getContext();
        if (ctx == null) return;

        
        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            // A theme without an assets object applies nothing, not even the default drawables.
            return;
        }

        //MiddleUI
        if (HomeFragment.backgroundImage != null) {
            // Use theme asset
            loadImage(ctx, theme.assets.golaCenterTop, HomeFragment.backgroundImage);
        }

        if (HomeFragment.iconOverlay != null) {
            // Use theme asset
            loadImage(ctx, theme.assets.golaCenterBottom, HomeFragment.iconOverlay);
        }

        // The upper views load their URLs with no existence check and no default. If the theme
        // lacks a file, the URL goes to Glide as is, rather than a default drawable being shown.
        if(HomeFragment.leftTopIcon != null) {
            loadImage(ctx, theme.assets.outerLineGolaTop, HomeFragment.leftTopIcon);
        }
        if(HomeFragment.rightTopIcon != null){
            loadImage(ctx, theme.assets.outerLineGolaTopDots, HomeFragment.rightTopIcon);
        }
        if(HomeFragment.leftIcon != null){
            loadImage(ctx, theme.assets.outerLineGolaBottom, HomeFragment.leftIcon);
        }
        if(HomeFragment.rightIcon != null){
            loadImage(ctx, theme.assets.outerLineGolaBottomDots, HomeFragment.rightIcon);
        }
        if(HomeFragment.shuffleIcon != null){
            loadImage(ctx, theme.assets.innerCircleDull, HomeFragment.shuffleIcon);
        }
        if(HomeFragment.weatherToggle != null){
            loadImage(ctx, theme.assets.arrayCircle, HomeFragment.weatherToggle);
        }
        if(HomeFragment.menuButton != null){
            // menuButton gets its image as a background through loadImageToBackground, not as an
            // ImageView source.
            loadImageToBackground(ctx, theme.assets.chakka, HomeFragment.menuButton);
        }


        //BottomUI
        boolean isWeatherShowing = MainActivity.getSharedPreferences(ctx).getBoolean("is_weather_showing", false);
        // The first dock slot switches on the is_weather_showing flag. True shows util_home.png
        // with ic_home_default as its default; false shows util_1_weather.png with
        // ic_weather_default. applyUtil1Icon uses the same rule, so the two stay in step.
        String util1Url = isWeatherShowing ? theme.assets.util1Home : theme.assets.util1Weather;
        String util1Asset = isWeatherShowing ? "util_home.png" : "util_1_weather.png";
        int util1Default = isWeatherShowing ? R.drawable.ic_home_default : R.drawable.ic_weather_default;
        if(HomeFragment.dockIcon1 != null){
            // NoTint variant: a missing dock image shows the default drawable in its own colours.
            loadImageOrDefaultNoTintThemed(ctx, util1Url, util1Asset, HomeFragment.dockIcon1, util1Default);
        }
        if(HomeFragment.dockIcon2 != null){
            loadImageOrDefaultNoTintThemed(ctx, theme.assets.util2, "util_2.png", HomeFragment.dockIcon2, R.drawable.ic_util2_default);
        }
        if(HomeFragment.dockIcon3 != null){
            loadImageOrDefaultNoTintThemed(ctx, theme.assets.util3, "util_3.png", HomeFragment.dockIcon3, R.drawable.ic_util3_default);
        }
        if(HomeFragment.dockIcon4 != null){
            loadImageOrDefaultNoTintThemed(ctx, theme.assets.util4, "util_4.png", HomeFragment.dockIcon4, R.drawable.ic_settings_default);
        }
        if(HomeFragment.dockIcon5 != null){
            loadImageOrDefaultNoTintThemed(ctx, theme.assets.util5, "util_5.png", HomeFragment.dockIcon5, R.drawable.ic_util5_default);
        }
        if(HomeFragment.dockIcon6 != null){
            // The sixth slot's file is util_music.png, not util_6.png, so a theme folder has to
            // use that name.
            loadImageOrDefaultNoTintThemed(ctx, theme.assets.util6, "util_music.png", HomeFragment.dockIcon6, R.drawable.ic_util_music_default);
        }
        if(HomeFragment.micIcon != null){
            loadImageOrDefaultNoTintThemed(ctx, theme.assets.micIcon, "mic_icon_new.png", HomeFragment.micIcon, R.drawable.ic_mic_default);
        }
    }
    
    /**
     * Applies the current theme's assets to the all-apps page views.
     */
    public void applyTheme(AllAppsFragment fragment, View parentView) {
        // Same guards as the home overload, but here the views are looked up inside parentView by
        // id.
        if (!isCustomThemeActive() || fragment == null || parentView == null) {
            return;
        }
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;

        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        //TopUI

        ImageView iconPageBack = parentView.findViewById(R.id.apps_page_back);
        // Views whose id is not in the inflated layout come back null and are skipped.
        ImageView iconChakka = parentView.findViewById(R.id.chakka_wheel);
        ImageView iconGolaCenterRightE = parentView.findViewById(R.id.gola_center_right);
        ImageView iconOuterLineGolaRight = parentView.findViewById(R.id.outer_line_right);
        ImageView iconOuterLineGolaRightDots = parentView.findViewById(R.id.outer_line_right_dots);
        ImageView iconOuterCircleE = parentView.findViewById(R.id.apps_outer_circle);
        ImageView iconUtilApps = parentView.findViewById(R.id.util_apps_icon);
        ImageView iconSettings = parentView.findViewById(R.id.apps_settings_icon);
        ImageView iconAdd = parentView.findViewById(R.id.apps_add_icon);
        ImageView iconFilter = parentView.findViewById(R.id.apps_filter_icon);
        ImageView iconDisplay = parentView.findViewById(R.id.apps_display_icon);
        ImageView iconSearch = parentView.findViewById(R.id.apps_search_icon);
        View searchCircle = parentView.findViewById(R.id.search_circle);

        // The page background is replaced only when the theme has the file; otherwise the layout's
        // own image stays.
        if(iconPageBack != null && hasThemeAsset("all_apps_page_back.png")){
            loadImage(ctx, theme.assets.allAppsPageBack, iconPageBack);
        }
        if(iconChakka != null){
            // The wheel image goes to the background and is loaded without a presence check.
            loadImageToBackground(ctx, theme.assets.chakkaAllApps, iconChakka);
        }
        if(iconGolaCenterRightE != null){
            loadImage(ctx, theme.assets.golaCenterRight, iconGolaCenterRightE);
        }
        if(iconOuterLineGolaRight != null){
            loadImage(ctx, theme.assets.outerLineGolaRight, iconOuterLineGolaRight);
            // Both outline views are forced visible on every themed pass.
            iconOuterLineGolaRight.setVisibility(View.VISIBLE);
        }
        if(iconOuterLineGolaRightDots != null){
            loadImage(ctx, theme.assets.outerLineGolaRightDots, iconOuterLineGolaRightDots);
            iconOuterLineGolaRightDots.setVisibility(View.VISIBLE);
        }
        if(iconOuterCircleE != null){
            loadImage(ctx, theme.assets.allAppsOuterCircleE, iconOuterCircleE);
        }
        if(iconUtilApps != null){
            // The util icon's default keeps its own colours, while the five icons below fall back
            // to white-tinted defaults.
            loadImageOrDefaultNoTintThemed(ctx, theme.assets.utilApps, "util_apps.png", iconUtilApps, R.drawable.ic_util_apps_default);
        }
        if(iconSettings != null){
            loadImageOrDefaultThemed(ctx, theme.assets.allAppsIconSettings, "all_apps_icon_settings.png", iconSettings, R.drawable.ic_settings_default);
        }
        if(iconAdd != null){
            loadImageOrDefaultThemed(ctx, theme.assets.allAppsIconAdd, "all_apps_icon_add.png", iconAdd, R.drawable.ic_add_default);
        }
        if(iconFilter != null){
            loadImageOrDefaultThemed(ctx, theme.assets.allAppsIconFilter, "all_apps_icon_filter.png", iconFilter, R.drawable.ic_filter_default);
        }
        if(iconDisplay != null){
            loadImageOrDefaultThemed(ctx, theme.assets.allAppsIconDisplay, "all_apps_icon_display.png", iconDisplay, R.drawable.ic_display_default);
        }
        if(iconSearch != null){
            loadImageOrDefaultThemed(ctx, theme.assets.allAppsSearchIcon, "all_apps_search_icon.png", iconSearch, R.drawable.ic_search_default);
        }
        if(searchCircle != null){
            // Without the circle image, a drawn outline replaces whatever background the view had.
            if (hasThemeAsset("all_apps_search_circle.png")) {
                loadImageToBackground(ctx, theme.assets.allAppsSearchCircle, searchCircle);
            } else {
                setSearchCircleDefault(ctx, searchCircle);
            }
        }
    }

    /** Default search_circle (round stroke outline in the theme color) when theme has no asset. */
    private static void setSearchCircleDefault(Context ctx, View searchCircle) {
        if (ctx == null || searchCircle == null) return;
        // The stroke width scales with screen width. For example, a 1080 px wide screen gives 1080
        // / 300 = 3 px; below 300 px the integer division gives 0.
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The colour comes from theme colour 1, the value resetToDefault sets from DEFAULT_PRIME.
        drawable.setStroke(screenWidth / 300, LauncherSettingsUtils.getThemeColor1(ctx));
        searchCircle.setBackground(drawable);
    }

    /**
     * Applies the current theme's assets to the widget page views.
     */
    public void applyTheme(WidgetPageFragment fragment) {
        // A null root makes the two-argument overload use the fragment's own view.
        applyTheme(fragment, null);
    }

    public void applyTheme(WidgetPageFragment fragment, View parentView) {
        if (!isCustomThemeActive() || fragment == null) {
            return;
        }
        // An explicit root takes precedence. Otherwise the fragment's view is used, which is null
        // before onCreateView, and then nothing happens.
        View root = parentView != null ? parentView : fragment.getView();
        if (root == null) {
            return;
        }

        
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        
        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        ImageView iconPageBack = root.findViewById(R.id.widget_page_back);
        ImageView iconGolaCenterLeft = root.findViewById(R.id.gola_center_left);
        ImageView iconOuterLineGolaLeft = root.findViewById(R.id.outer_line_left);
        ImageView iconOuterLineGolaLeftDots = root.findViewById(R.id.outer_line_left_dots);
        // The same chakka_wheel id is used on the all-apps page; here it receives the widget-page
        // wheel image as a background.
        ImageView iconChakkaWidget = root.findViewById(R.id.chakka_wheel);
        ImageView iconUtilWidgets = root.findViewById(R.id.util_widgets_icon);
        ImageView iconWidgetAdd = root.findViewById(R.id.widget_add_icon);
        ImageView iconWidgetRefresh = root.findViewById(R.id.widget_refresh_icon);

        // The background is replaced only when the file exists, as on the all-apps page.
        if(iconPageBack != null && hasThemeAsset("widget_page_back.png")){
            loadImage(ctx, theme.assets.widgetPageBack, iconPageBack);
        }
        if(iconGolaCenterLeft != null){
            loadImage(ctx, theme.assets.golaCenterLeft, iconGolaCenterLeft);
        }
        if(iconOuterLineGolaLeft != null){
            loadImage(ctx, theme.assets.outerLineGolaLeft, iconOuterLineGolaLeft);
            iconOuterLineGolaLeft.setVisibility(View.VISIBLE);
        }
        if(iconOuterLineGolaLeftDots != null){
            loadImage(ctx, theme.assets.outerLineGolaLeftDots, iconOuterLineGolaLeftDots);
            iconOuterLineGolaLeftDots.setVisibility(View.VISIBLE);
        }
        if(iconChakkaWidget != null){
            loadImageToBackground(ctx, theme.assets.chakkaWidget, iconChakkaWidget);
        }
        if(iconUtilWidgets != null){
            // The util icon keeps its default's colours; the add and refresh icons fall back to
            // white-tinted defaults.
            loadImageOrDefaultNoTintThemed(ctx, theme.assets.utilWidgets, "util_widgets.png", iconUtilWidgets, R.drawable.ic_util_widgets_default);
        }
        if(iconWidgetAdd != null){
            loadImageOrDefaultThemed(ctx, theme.assets.widgetAddIcon, "widget_add_icon.png", iconWidgetAdd, R.drawable.ic_add_default);
        }
        if(iconWidgetRefresh != null){
            loadImageOrDefaultThemed(ctx, theme.assets.widgetRefreshIcon, "widget_refresh_icon.png", iconWidgetRefresh, R.drawable.ic_refresh_default);
        }
    }

    /**
     * Get resolved category full view box background URL.
     * Returns null if custom theme is not active or theme doesn't have this asset.
     */
    public String getCategoryFullViewBoxBackUrl() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) {
            return null;
        }
        // Checks category_full_view_box_back.png.
        if (!hasThemeAsset("category_full_view_box_back.png")) {
            return null;
        }
        return currentTheme.assets.categoryFullViewBoxBack;
    }

    /**
     * Get resolved category box background URL.
     * Returns null if custom theme is not active or theme doesn't have this asset.
     */
    public String getCategoryBoxBackUrl() {
        if (!isCustomThemeActive() || currentTheme == null || currentTheme.assets == null) {
            return null;
        }
        // Checks category_box_back.png.
        if (!hasThemeAsset("category_box_back.png")) {
            return null;
        }
        return currentTheme.assets.categoryBoxBack;
    }

    /**
     * Applies the current theme's assets to the recent/new apps containers.
     */
    public void applyTheme(RecentAppsFragment fragment) {
        applyTheme(fragment, null);
    }

    public void applyTheme(RecentAppsFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) {
            return;
        }

        // An explicit root takes precedence over fragment.getView(), which is null before the
        // fragment's view exists.
        View root = rootView != null ? rootView : fragment.getView();
        if (root == null) {
            return;
        }

        
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        
        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        View iconRecentBack = root.findViewById(R.id.recent_section);
        View iconNewApps = root.findViewById(R.id.new_apps_section);

        // Both containers get their image as a view background, each only when its file exists;
        // otherwise the existing background stays.
        if(iconRecentBack != null && hasThemeAsset("recent_apps_container.png")){
            loadImageToBackground(ctx, theme.assets.recentAppsContainer, iconRecentBack);
        }
        if(iconNewApps != null && hasThemeAsset("new_apps_container.png")){
            loadImageToBackground(ctx, theme.assets.newAppsContainer, iconNewApps);
        }
    }

    /**
     * Applies the current theme's assets to the category header views.
     */
    public void applyTheme(CategoryFragment fragment) {
        applyTheme(fragment, null);
    }

    public void applyTheme(CategoryFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) {
            return;
        }
        // An explicit root takes precedence; otherwise the fragment's view is used.
        View root = rootView != null ? rootView : fragment.getView();

        if (root == null) {
            return;
        }
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;

        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        ImageView iconCategoryAdd = root.findViewById(R.id.category_add_icon);
        ImageView iconCategoryEdit = root.findViewById(R.id.category_edit_icon);
        View headerBack = root.findViewById(R.id.category_header_back);
        

        // Add and edit fall back to white-tinted defaults, while the header background is left
        // alone when its file is missing.
        if(iconCategoryAdd != null){
            loadImageOrDefaultThemed(ctx, theme.assets.categoryAddIcon, "category_add_icon.png", iconCategoryAdd, R.drawable.ic_add_default);
        }
        if(iconCategoryEdit != null){
            loadImageOrDefaultThemed(ctx, theme.assets.categoryEditIcon, "category_edit_icon.png", iconCategoryEdit, R.drawable.ic_edit_default);
        }
        if(headerBack != null && hasThemeAsset("category_header_back.png")){
            loadImageToBackground(ctx, theme.assets.categoryHeaderBack, headerBack);
        }
    }

    /**
     * Applies the current theme's assets to the full weather views.
     */
    public void applyTheme(WeatherFragment fragment) {
        applyTheme(fragment, null);
    }

    public void applyTheme(WeatherFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) {
            return;
        }
        View root = rootView != null ? rootView : fragment.getView();
        if (root == null) {
            return;
        }

        
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        
        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        ImageView iconWeatherFullNet = root.findViewById(R.id.weather_net_image);
        ImageView iconWeatherFullNormal = root.findViewById(R.id.weather_glow_image);

        // The net view loads weather_net_background.png, not weather_full_net.png; the latter is
        // reached only through getWeatherFullNetUrl.
        if(iconWeatherFullNet != null && hasThemeAsset("weather_net_background.png")){
            loadImage(ctx, theme.assets.weatherNetBackground, iconWeatherFullNet);
            // Cleared so that a filter set elsewhere does not recolour the themed image.
            iconWeatherFullNet.clearColorFilter();
        }
        // One view can get two images: the normal image as its background and the glow image as
        // its foreground, each only if its file exists.
        if(iconWeatherFullNormal != null){
            if (hasThemeAsset("weather_full_normal.png")) {
                loadImageToBackground(ctx, theme.assets.weatherFullNormal, iconWeatherFullNormal);
            }
            if (hasThemeAsset("weather_full_glow.png")) {
                loadImage(ctx, theme.assets.weatherFullGlow, iconWeatherFullNormal);
            }
            // Cleared whenever the view exists, even if neither image was found.
            iconWeatherFullNormal.clearColorFilter();
        }
    }

    /**
     * Applies the current theme's assets to the search views.
     */
    public void applyTheme(SearchFragment fragment) {
        applyTheme(fragment, null);
    }

    public void applyTheme(SearchFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) {
            return;
        }
        View root = rootView != null ? rootView : fragment.getView();
        if (root == null) {
            return;
        }

        
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        
        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        View searchLay = root.findViewById(R.id.search_layout_back);
        ImageView iconSearch = root.findViewById(R.id.search_layout_icon);
        ImageView iconMic = root.findViewById(R.id.search_mic_icon);

        // The search bar background is replaced only when the file exists; the two icons fall back
        // to white-tinted defaults.
        if(searchLay != null && hasThemeAsset("search_lay.png")){
            loadImageToBackground(ctx, theme.assets.searchLay, searchLay);
        }
        if(iconSearch != null){
            loadImageOrDefaultThemed(ctx, theme.assets.searchSearchIcon, "search_search_icon.png", iconSearch, R.drawable.ic_search_default);
        }
        if(iconMic != null){
            loadImageOrDefaultThemed(ctx, theme.assets.searchMicIcon, "search_mic_icon.png", iconMic, R.drawable.ic_search_mic_default);
        }
    }

    /**
     * Applies the current theme's assets to the top widget background.
     */
    public void applyTheme(WeatherClockFragment fragment) {
        applyTheme(fragment, null);
    }
    public void applyTheme(WeatherClockFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) {
            return;
        }
        View root = rootView != null ? rootView : fragment.getView();
        if (root == null) {
            return;
        }

        
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        
        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        ImageView iconTopWidgetOne = root.findViewById(R.id.top_widget_back);

        // Only the background view is themed, and nothing is loaded when the file is absent.
        if(iconTopWidgetOne != null && hasThemeAsset("top_widget_one_back.png")){
            loadImage(ctx, theme.assets.topWidgetOneBack, iconTopWidgetOne);
        }
    }

    /**
     * Applies the current theme's assets to the second bottom widget background.
     */
    public void applyTheme(BottomWidgetTwoFragment fragment) {
        applyTheme(fragment, null);
    }

    public void applyTheme(BottomWidgetTwoFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) {
            return;
        }
        View root = rootView != null ? rootView : fragment.getView();
        if (root == null) {
            return;
        }

        
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        
        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        ImageView iconBottomWidgetTwo = root.findViewById(R.id.bottom_widget_two_image);

        // Presence-checked on bottom_widget_two_back.png; nothing changes without it.
        if(iconBottomWidgetTwo != null && hasThemeAsset("bottom_widget_two_back.png")){
            loadImage(ctx, theme.assets.bottomWidgetTwoBack, iconBottomWidgetTwo);
        }
    }

    /**
     * Applies the current theme's assets to the bottom widget backgrounds.
     */
    public void applyTheme(BottomWidgetFragment fragment) {
        applyTheme(fragment, null);
    }
    public void applyTheme(BottomWidgetFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) {
            return;
        }
        View root = rootView != null ? rootView : fragment.getView();
        if (root == null) {
            return;
        }

        
        Theme theme = currentTheme;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        
        // Apply theme to fragment views if assets are available
        if (theme.assets == null) {
            return;
        }

        // iconBottomWidgetTwo here holds bottom_widget_image, which receives the same
        // bottom_widget_two_back.png image as BottomWidgetTwoFragment's view.
        ImageView iconBottomWidgetTwo = root.findViewById(R.id.bottom_widget_image);
        View bottomWidBack = root.findViewById(R.id.bottom_widget_back);
        View bottomWid2Back = root.findViewById(R.id.bottom_widget_back_2);

        if(iconBottomWidgetTwo != null && hasThemeAsset("bottom_widget_two_back.png")){
            loadImage(ctx, theme.assets.bottomWidgetTwoBack, iconBottomWidgetTwo);
        }
        // bottomWidBack is loaded without a presence check, so a missing file reaches Glide as a
        // plain string.
        if(bottomWidBack != null ){
            loadImageToBackground(ctx, theme.assets.bottomWidBack, bottomWidBack);
        }
        if( bottomWid2Back != null ){
            // The second back view is hidden whenever a custom theme applies, and it is not shown
            // again here.
            bottomWid2Back.setVisibility(View.GONE);
        }
    }
    /**
     * Apply util 1 icon (home or weather) from the current theme.
     */
    public void applyUtil1Icon(Context ctx, ImageView sideSearch, boolean isWeatherShowing) {
        // Refreshes only the first dock slot, with the context passed in rather than a fragment's.
        // For the built-in look or a null view it does nothing.
        if (!isCustomThemeActive() || sideSearch == null) {
            return;
        }
        Theme theme = currentTheme;

        if (theme == null || theme.assets == null) {
            return;
        }

        // Same flag-to-image rule as applyTheme(HomeFragment): true picks the home image and false
        // the weather image, each with its own default drawable.
        String util1Url = isWeatherShowing ? theme.assets.util1Home : theme.assets.util1Weather;
        String util1Asset = isWeatherShowing ? "util_home.png" : "util_1_weather.png";
        int util1Default = isWeatherShowing ? R.drawable.ic_home_default : R.drawable.ic_weather_default;
        loadImageOrDefaultNoTintThemed(ctx, util1Url, util1Asset, sideSearch, util1Default);
    }

    /**
     * Builds the local premium HUD theme from assets/huds.
     */
    public Theme buildLocalHudsTheme() {
        // Public access to the bundled theme builder. Each call returns a new Theme, which becomes
        // active only when passed to setCurrentTheme.
        return buildLocalHudsThemeInternal();
    }

}
