/*
 * Static helpers used by every screen: typed getters and setters over the shared preferences,
 * colour arithmetic, drawable builders for cards and buttons, the app typeface, icon shaping and
 * app icon lookup. Many methods are thin aliases of one another, so each setting keeps one key
 * however it is reached. Icon lookup tries the custom icon, then the icon pack's appfilter, then
 * the system icon; loadAppIconInto puts an LRU cache and a two-thread executor in front of it. The
 * class also holds process-wide flags and server addresses as plain static fields that screens set
 * and read directly.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.home.HomeFragment;
import prefs.HomePrefs;
import zennotec.launcher.orbitui.R;

/**
 * The launcher's settings and small helpers, shared by every screen. Settings live in
 * MainActivity.getSharedPreferences(ctx); lists live in HomePrefs.
 */
public final class LauncherSettingsUtils {

    // Base address of the content server (wallpapers, themes). It is a setting: the system
    // property "orbit.websiteUrl" gives the start value and MyApplication replaces it with the
    // "website_url" preference when one is stored. Empty means no server.
    public static String websiteUrl = System.getProperty("orbit.websiteUrl", "");
    // Base address of the weather server (weather for a city, the city of this network), a setting
    // like websiteUrl: the system property "orbit.weatherUrl" gives it. Empty means no server.
    public static String weatherUrl = System.getProperty("orbit.weatherUrl", "");
    // Base address of the news server (NewsActivity's article list, GET <newsUrl>news?country=
    // &category=&language=), a setting like weatherUrl: the system property "orbit.newsUrl" gives
    // it. Empty means no server.
    public static String newsUrl = System.getProperty("orbit.newsUrl", "");

    /**
     * Both key names hold the same string, so either one reads and writes the same HomePrefs list.
     */
    public static final String customIconsKey = "custom_icons_list";
    public static final String customIconsListKey = customIconsKey;
    /**
     * Preference key holding the chosen font name, read by getAppTypeface.
     */
    public static final String fontSelectedKey = "font_selected";
    // Sound index that means "no sound".
    public static final int noSoundSentinel = -1;
    /**
     * Read once when the class loads, so later system changes to the long-press delay are not
     * picked up.
     */
    public static final long longPressTimeout = ViewConfiguration.getLongPressTimeout();

    // Icons resolved once, by "package/class/pack/user".
    public static LruCache<String, Drawable> iconCache = new LruCache<>(300);

    // Flags that screens set and read while the process lives.
    public static boolean hasFlag;
    public static boolean hasFlagA;
    public static boolean settingsChanged;
    public static boolean needsRestart;
    public static boolean needsReload;
    public static boolean primeStateChanged;
    public static boolean initialized;
    public static boolean iconChangeBusy;
    public static boolean isSettingsOpen;
    public static boolean settingsFlag;
    public static boolean settingsPanelShown;
    public static boolean stateFlag;
    public static boolean centerPanelHidden;
    public static boolean topWidgetsHidden;
    public static int defaultSoundIndex;
    public static int reloadState;

    /**
     * Used when no shape is stored, or when the stored one has fewer than five parts. It means no
     * grey filter and all four corners at 40, i.e. a relative corner of 0.2.
     */
    private static final String DEFAULT_SHAPE = "0//40//40//40//40";
    /**
     * One shared generator for randomInRange.
     */
    private static final Random random = new Random();
    /**
     * Two background threads run every IconLoadTask that loadAppIconInto starts. At most two icons
     * load at once; the rest wait in the queue.
     */
    private static final ExecutorService iconExecutor = Executors.newFixedThreadPool(2);
    /**
     * Typeface cache: the typeface last built and the font name it was built from. getAppTypeface
     * rebuilds only when the name changes.
     */
    private static Typeface appTypeface;
    private static String appTypefaceName;

    private static SharedPreferences prefs(Context context) {
        // Every setting here goes through this one preferences file, except
        // isAllAppsLabelsEnabled, which reads its own.
        return MainActivity.getSharedPreferences(context);
    }

    // ---- Premium: all names read the purchase state that setOrbitPrime stores ----

    public static void setOrbitPrime(Context context, boolean prime) {
        // apply() writes to disk in the background, but a read right after, in this process,
        // already sees the new value.
        prefs(context).edit().putBoolean("orbit_prime", prime).apply();
    }

    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("orbit_prime", false);
    }

    /**
     * This method and the aliases that follow all return isPremium, so every one of them reads the
     * single orbit_prime flag.
     */
    public static boolean isPremiumUser(Context context) {
        return isPremium(context);
    }

    public static boolean isPrimeUser(Context context) {
        return isPremium(context);
    }

    public static boolean isPrimeActive(Context context) {
        return isPremium(context);
    }

    public static boolean isPrimeUnlocked(Context context) {
        return isPremium(context);
    }

    public static boolean isPurchased(Context context) {
        return isPremium(context);
    }

    public static boolean hasPremium(Context context) {
        return isPremium(context);
    }

    public static boolean isUnlocked(Context context) {
        return isPremium(context);
    }

    // Third-party icon packs are a prime feature (ActionRunner applies a pack only when this holds).
    public static boolean isIconPackInstalled(Context context) {
        return isPremium(context);
    }

    // Billing can't run on a restricted profile: it may not hold accounts.
    public static boolean isDeviceRestricted(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // True only when the profile forbids changing accounts. A missing user manager counts as
        // not restricted.
        return userManager != null && userManager.getUserRestrictions().getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
    }

    // The prime offer: "upgrade" opens the billing page (DialogActionListener mode 0).
    public static void showPrimeDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_prime);
        // The window background is cleared so that the rounded card drawn on prime_content shows
        // its corners.
        applyWindowFlags(dialog.getWindow());
        View content = dialog.findViewById(R.id.prime_content);
        content.setBackground(createCardBackground(context, 30, true));
        dialog.findViewById(R.id.prime_upgrade).setBackground(createTintedBackground(context));
        dialog.findViewById(R.id.prime_upgrade).setOnClickListener(new DialogActionListener(context, dialog, 0));
        // Cancel only closes the dialog and stores nothing.
        dialog.findViewById(R.id.prime_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void showUnlockDialog(Context context) {
        showPrimeDialog(context);
    }

    // ---- Preferences ----

    public static String getIconPackString(Context context) {
        // Falls back to "default_app", which loadIconPackIcon treats as no pack.
        return prefs(context).getString("icon_pack", "default_app");
    }

    public static void setIconPackString(Context context, String pack) {
        prefs(context).edit().putString("icon_pack", pack).apply();
    }

    /**
     * setIconPack and getIconOption are aliases that use the same icon_pack key.
     */
    public static void setIconPack(Context context, String pack) {
        setIconPackString(context, pack);
    }

    public static String getIconOption(Context context) {
        return getIconPackString(context);
    }

    public static void setAdaptiveShapeString(Context context, String shape) {
        prefs(context).edit().putString("adaptive_shape", shape).apply();
    }

    public static String getAdaptiveShapeString(Context context) {
        // Returns the raw string. Readers split it on "//", and applyIconShape replaces it when it
        // has fewer than five parts.
        return prefs(context).getString("adaptive_shape", DEFAULT_SHAPE);
    }

    public static boolean isLineIconsMode(Context context) {
        return prefs(context).getBoolean("line_icons_mode", false);
    }

    public static void setLineIconsMode(Context context, boolean lineIcons) {
        prefs(context).edit().putBoolean("line_icons_mode", lineIcons).apply();
    }

    // Icons are drawn from the theme colours only in line mode, so only then do they go stale.
    public static boolean shouldRefreshIcons(Context context) {
        return isLineIconsMode(context);
    }

    public static boolean isTextOnlyMode(Context context) {
        return prefs(context).getBoolean("text_only_mode", false);
    }

    public static boolean isAllAppsLabelsEnabled(Context context) {
        // Unlike the other settings, this reads the "Mypref" file directly. Labels show unless
        // they have been turned off.
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("all_apps_name_show", true);
    }

    // Stored by IconSizeSeekListener as a string, 14 at least.
    public static int getHomeAppsSize(Context context) {
        try {
            // The default "20" means icons at 20% of the screen width on the icon screen. A stored
            // value that is not a number also gives 20.
            return Integer.parseInt(prefs(context).getString("HOME_APPS_SIZE", "20"));
        } catch (NumberFormatException e) {
            return 20;
        }
    }

    // Seek bar step 0..6 (default 4) to a scale of 0.8..1.1 (step 4 = 1.0).
    public static float getHomeScale(Context context) {
        // Step 0 gives 0.8, step 4 gives 0.8 + 4 * 0.05 = 1.0, and step 6 gives 1.1. Steps outside
        // 0..6 are not clamped.
        return 0.8f + prefs(context).getInt("home_scale_size", 4) * 0.05f;
    }

    // Seek bar step 0..4 (default 2) to an icon scale of 0.6..1.0.
    public static float getAllAppsIconScale(Context context) {
        // The default step 2 gives 0.6 + 0.2 = 0.8, and step 4 gives 1.0.
        return 0.6f + prefs(context).getInt("all_apps_icon_scale_size", 2) * 0.1f;
    }

    public static void setReturnAnimation(Context context, int which) {
        prefs(context).edit().putInt("which_return_anim", which).apply();
    }

    public static boolean getClockOption(Context context) {
        return prefs(context).getBoolean("clock_option", false);
    }

    public static void setClockOption(Context context, boolean option) {
        prefs(context).edit().putBoolean("clock_option", option).apply();
    }

    public static boolean isWallpaperColorSync(Context context) {
        return prefs(context).getBoolean("wallpaper_color_sync", true);
    }

    public static boolean isWallpaperColorSyncEnabled(Context context) {
        return isWallpaperColorSync(context);
    }

    public static void setWallpaperOrBack(Context context, boolean wallpaper) {
        prefs(context).edit().putBoolean("wallpaper_or_back", wallpaper).apply();
    }

    public static void setWallpaperChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean("wallpaper_changed", changed).apply();
    }

    public static void setLiveWallpaperEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("live_wallpaper_enabled", enabled).apply();
    }

    public static String getNotificationToggle(Context context) {
        // "off" unless a value was stored.
        return prefs(context).getString("notification_toggle", "off");
    }

    public static void setNotificationToggle(Context context, String value) {
        prefs(context).edit().putString("notification_toggle", value).apply();
    }

    public static void setContactSearchEnabled(Context context, boolean enabled) {
        // Stored as the strings "yes" or "no", not as booleans. isRecentAppSearchEnabled compares
        // them without regard to case.
        prefs(context).edit().putString("isContactSearchEnabled", enabled ? "yes" : "no").apply();
    }

    public static void setContactRecentSearchEnabled(Context context, boolean enabled) {
        prefs(context).edit().putString("isContactRecentSearchEnabled", enabled ? "yes" : "no").apply();
    }

    public static void setRecentAppSearchEnabled(Context context, boolean enabled) {
        prefs(context).edit().putString("isRecentAppSearchEnabled", enabled ? "yes" : "no").apply();
    }

    public static boolean isRecentAppSearchEnabled(Context context) {
        // Counts as enabled when never set.
        return prefs(context).getString("isRecentAppSearchEnabled", "yes").equalsIgnoreCase("yes");
    }

    public static String getWeatherCity(Context context) {
        // Empty string when no city was saved.
        return prefs(context).getString("weather_city", "");
    }

    public static void setWeatherCity(Context context, String city) {
        prefs(context).edit().putString("weather_city", city).apply();
    }

    public static String getWeatherDescText(Context context) {
        return prefs(context).getString("weather_desc_text", "");
    }

    // True when temperatures are shown in Fahrenheit.
    public static boolean isCelsiusFar(Context context) {
        return prefs(context).getBoolean("is_fahrenheit", false);
    }

    public static void setCelsiusFar(Context context, boolean fahrenheit) {
        prefs(context).edit().putBoolean("is_fahrenheit", fahrenheit).apply();
    }

    public static ArrayList<String> getHiddenAppsList(Context context) {
        // Each call builds a new HomePrefs and reads the list again from storage.
        return new HomePrefs(context, 16).getList("hidden_apps_list");
    }

    public static ArrayList<String> getHiddenApps(Context context) {
        return getHiddenAppsList(context);
    }

    public static ArrayList<String> getCustomIcons(Context context) {
        // Entries have the form "app//pack//drawable id" and are read by loadAppIconDrawable.
        return new HomePrefs(context, 16).getList(customIconsKey);
    }

    // Saved colour presets, "#primary//#secondary[//#accent]" each.
    public static ArrayList<String> getUserColorPresets(Context context) {
        return new HomePrefs(context, 16).getList("user_color_presets");
    }

    // ---- Sounds: index into the platform's click sounds ----

    private static final int[] SOUND_EFFECTS = {AudioManager.FX_KEY_CLICK, AudioManager.FX_FOCUS_NAVIGATION_UP,
            AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_RETURN};

    public static void setUtilSoundEffect(Context context, int sound) {
        prefs(context).edit().putInt("util_sound_effect", sound).apply();
    }

    public static void setClickSoundEffect(Context context, int sound) {
        prefs(context).edit().putInt("click_sound_effect", sound).apply();
    }

    public static void playUtilSound(Context context) {
        // A null context plays nothing instead of failing.
        if (context == null) return;
        // The default index 1 is the navigation-up click.
        int sound = prefs(context).getInt("util_sound_effect", 1);
        // The sentinel -1, and any other index outside 0..4, mean silence.
        if (sound == noSoundSentinel || sound < 0 || sound >= SOUND_EFFECTS.length) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Played at volume 1.0.
        if (audioManager != null) audioManager.playSoundEffect(SOUND_EFFECTS[sound], 1.0f);
    }

    // ---- Colours ----

    public static int getThemeColor1(Context context) {
        // These defaults apply until a colour is stored, for example one taken from a wallpaper.
        return prefs(context).getInt("theme_color_1", Color.parseColor("#4BA1D0"));
    }

    public static int getThemeColor2(Context context) {
        return prefs(context).getInt("theme_color_2", Color.parseColor("#A9BDEB"));
    }

    public static int getThemeColor3(Context context) {
        return prefs(context).getInt("theme_color_3", Color.parseColor("#A9BDEB"));
    }

    public static void setThemeColor1(Context context, int color) {
        prefs(context).edit().putInt("theme_color_1", color).apply();
    }

    public static void setThemeColor2(Context context, int color) {
        prefs(context).edit().putInt("theme_color_2", color).apply();
    }

    public static void setThemeColor3(Context context, int color) {
        prefs(context).edit().putInt("theme_color_3", color).apply();
    }

    public static int getThemeColor(Context context) {
        return getThemeColor1(context);
    }

    public static int getAccentColor(Context context) {
        return getThemeColor1(context);
    }

    public static int getDarkThemeColor1(Context context) {
        // Half the brightness of theme colour 1. The default #4BA1D0 (75, 161, 208) gives (38, 81,
        // 104), because 37.5 and 80.5 round up.
        return scaleColorBrightness(getThemeColor1(context), 0.5f);
    }

    public static int getPulseColor(Context context) {
        // With no stored pulse colour, the default is theme colour 1 at 95% brightness. It is
        // recomputed on each call, so it follows that colour.
        return prefs(context).getInt("pulse_color", scaleColorBrightness(getThemeColor1(context), 0.95f));
    }

    public static void setPulseColor(Context context, int color) {
        prefs(context).edit().putInt("pulse_color", color).apply();
    }

    public static float getPulseSize(Context context) {
        // Defaults to 1.0 when never set.
        return prefs(context).getFloat("pulse_size", 1.0f);
    }

    public static void setBackColor(Context context, int color) {
        prefs(context).edit().putInt("back_color", color).apply();
    }

    // The colours taken from a wallpaper (SetWallpaperTask) or album art (MusicAppsTask).
    public static void setPrimaryColor(Context context, int color) {
        // The named setters from here on are aliases: primary is theme colour 1, secondary is
        // theme colour 2, and secondary dark is theme colour 3.
        setThemeColor1(context, color);
    }

    public static void setSecondaryColor(Context context, int color) {
        setThemeColor2(context, color);
    }

    public static void setSecondaryDarkColor(Context context, int color) {
        setThemeColor3(context, color);
    }

    public static void saveAccentColor(Context context, int color) {
        setPrimaryColor(context, color);
    }

    public static void saveShadowColor(Context context, int color) {
        setSecondaryDarkColor(context, color);
    }

    public static void saveIconColor(Context context, int color) {
        // Icon colour is stored as the pulse colour, and label colour as the back colour; neither
        // has a key of its own.
        setPulseColor(context, color);
    }

    public static void saveLabelColor(Context context, int color) {
        setBackColor(context, color);
    }

    public static void saveHighlightColor(Context context, int color) {
        setSecondaryColor(context, color);
    }

    // Multiplies red, green and blue by factor, keeping alpha.
    public static int scaleColorBrightness(int color, float factor) {
        // Each channel is rounded and capped at 255, so factors above 1 brighten the colour: with
        // factor 1.5, a red of 200 becomes 300 and is capped to 255.
        return Color.argb(Color.alpha(color),
                Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)),
                Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    public static int scaleColor(int color, float factor) {
        return scaleColorBrightness(color, factor);
    }

    public static int adjustColor(int color, float factor) {
        return scaleColorBrightness(color, factor);
    }

    // Adds amount to red, green and blue (lighter for a positive amount).
    public static int adjustColor(int color, int amount) {
        // Each channel is clamped to 0..255: 250 + 10 gives 255, and 5 - 10 gives 0.
        return Color.argb(Color.alpha(color),
                Math.max(0, Math.min(255, Color.red(color) + amount)),
                Math.max(0, Math.min(255, Color.green(color) + amount)),
                Math.max(0, Math.min(255, Color.blue(color) + amount)));
    }

    public static int withAlpha(int color, int alpha) {
        // Replaces the top byte with alpha, e.g. 0xFF112233 with alpha 0x80 gives 0x80112233.
        // alpha is expected to be 0..255.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static int toColor(String color) {
        // Any string that Color.parseColor rejects becomes white.
        return parseColorOrDefault(Color.WHITE, color);
    }

    public static int parseColorOrDefault(int fallback, String color) {
        try {
            // Accepts #RRGGBB, #AARRGGBB and the colour names that Color knows. Anything else
            // throws and returns the fallback.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static int randomInRange(int min, int max) {
        // Both ends are included, so (3, 5) gives 3, 4 or 5. max must not be below min, or nextInt
        // rejects the bound.
        return min + random.nextInt(max - min + 1);
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 12 dp on a screen of density 2.0 gives 24 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // ---- Backgrounds ----

    // Dark card: corner radius in px, with a theme-coloured border when bordered.
    public static Drawable createCardBackground(Context context, int radius, boolean bordered) {
        GradientDrawable drawable = new GradientDrawable();
        // Near-opaque dark fill; EE is the alpha byte.
        drawable.setColor(Color.parseColor("#EE151922"));
        drawable.setCornerRadius(radius);
        // The border is one dp wide but never thinner than 2 px, so it stays visible at low
        // densities.
        if (bordered) drawable.setStroke(Math.max(2, dpToPx(context, 1)), getThemeColor2(context));
        return drawable;
    }

    public static Drawable createBackground(Context context, int radius, boolean bordered) {
        return createCardBackground(context, radius, bordered);
    }

    public static Drawable getPanelBackground(Context context, int radius, boolean bordered) {
        return createCardBackground(context, radius, bordered);
    }

    public static Drawable getBackgroundDrawable(Context context, int radius, boolean bordered) {
        return createCardBackground(context, radius, bordered);
    }

    // Rounded button filled with the primary theme colour.
    public static Drawable createTintedBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getThemeColor1(context));
        // 12 dp corners, the same as createGrayBackground.
        drawable.setCornerRadius(dpToPx(context, 12));
        return drawable;
    }

    public static Drawable createGrayBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#555A63"));
        drawable.setCornerRadius(dpToPx(context, 12));
        return drawable;
    }

    // Round unread-count badge.
    public static Drawable getNotificationBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getThemeColor1(context));
        return drawable;
    }

    // Outline around an app shown as text only.
    public static Drawable getTextOnlyBorder(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(dpToPx(context, 10));
        drawable.setStroke(Math.max(2, dpToPx(context, 1)), getThemeColor2(context));
        return drawable;
    }

    // ---- Typeface: the font picked in FontListFragment ----

    public static Typeface getAppTypeface(Context context) {
        String name = prefs(context).getString(fontSelectedKey, "");
        // With no font picked, "font_15" is used, which falls through to the bundled font below.
        if (name.isEmpty()) name = "font_15";
        // Returns the cached typeface when the name is the same as at the last build.
        if (appTypeface != null && name.equals(appTypefaceName)) return appTypeface;
        Typeface typeface;
        try {
            // font_0 to font_2 pick system typefaces and a "fonts/" path loads that asset. Any
            // other name, font_15 included, loads R.font.sblegend.
            if (name.equals("font_0")) typeface = Typeface.DEFAULT;
            else if (name.equals("font_1")) typeface = Typeface.DEFAULT_BOLD;
            else if (name.equals("font_2")) typeface = Typeface.MONOSPACE;
            else if (name.startsWith("fonts/")) typeface = Typeface.createFromAsset(context.getAssets(), name);
            else typeface = ResourcesCompat.getFont(context, R.font.sblegend);
        } catch (RuntimeException e) {
            // A font that fails to load falls back to the default typeface, as does a null result
            // on the next line.
            typeface = Typeface.DEFAULT;
        }
        appTypeface = typeface == null ? Typeface.DEFAULT : typeface;
        // The name is cached even after a fallback, so a font that failed is not retried until
        // another one is picked.
        appTypefaceName = name;
        return appTypeface;
    }

    public static Typeface getTypeface(Context context) {
        return getAppTypeface(context);
    }

    // ---- Views ----

    public static void animatePress(View view) {
        // Shrinks the view to 92% over 80 ms, then the end action grows it back to full size over
        // another 80 ms.
        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80)).start();
    }

    public static void handleViewClick(View view) {
        // Plays the sound, then starts the press animation; both begin at once because neither
        // call waits.
        playUtilSound(view.getContext());
        animatePress(view);
    }

    public static void applyRippleForeground(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        // Draws the platform ripple of the current theme over the view's content.
        view.setForeground(view.getContext().getDrawable(value.resourceId));
    }

    // Dialog and sheet windows: transparent, so the card background drawn inside shows its corners.
    public static void applyWindowFlags(Window window) {
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // Turns the home dial (background and overlay images) to face the tapped button; 0 resets it.
    public static void rotateViews(float angle) {
        // Both images are static fields on HomeFragment and stay null until the home screen builds
        // them. The angle is absolute, and the turn takes 400 ms.
        if (HomeFragment.backgroundImage != null) HomeFragment.backgroundImage.animate().rotation(angle).setDuration(400);
        if (HomeFragment.iconOverlay != null) HomeFragment.iconOverlay.animate().rotation(angle).setDuration(400);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token is used so the keyboard can still be
        // closed.
        if (focus == null) focus = activity.getWindow().getDecorView();
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    // Icon shape from the adaptive shape string "gray//topLeft//topRight//bottomRight//bottomLeft",
    // each corner 0..90 (percent of half the icon).
    public static void applyDefaultShape(Context context, ShapeableImageView view) {
        applyIconShape(context, view, 1f);
    }

    public static void applyIconShape(Context context, ShapeableImageView view, float scale) {
        // Reads the stored shape directly. At the default, each corner is 40, giving 0.2 of the
        // side.
        String[] parts = prefs(context).getString("adaptive_shape", DEFAULT_SHAPE).split("//");
        // A malformed string with fewer than five parts is replaced by the default shape.
        if (parts.length < 5) parts = DEFAULT_SHAPE.split("//");
        applyShapeParts(view, parts, scale);
    }

    /** Draws the parts of a shape string on a view: the corners scaled, and grey when part 0 is "1". */
    public static void applyShapeParts(ShapeableImageView view, String[] parts, float scale) {
        float[] corners = new float[4];
        for (int i = 0; i < 4; i++) {
            // Each corner is value / 200 times scale, capped at 0.5, where the side becomes a full
            // half circle. So 40 gives 0.2, 90 gives 0.45, and 80 at scale 1.5 gives 0.6, capped
            // to 0.5. A part that is not a number counts as 40. parts must hold at least five
            // entries.
            corners[i] = Math.min(0.5f, parseIntOr(parts[i + 1], 40) / 200f * scale);
        }
        // The corners are set in the stored order: top-left, top-right, bottom-right, bottom-left.
        // Relative sizes follow the view's size.
        view.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(new RelativeCornerSize(corners[0]))
                .setTopRightCornerSize(new RelativeCornerSize(corners[1]))
                .setBottomRightCornerSize(new RelativeCornerSize(corners[2]))
                .setBottomLeftCornerSize(new RelativeCornerSize(corners[3]))
                .build());
        if (parts[0].equals("1")) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns the icon grey; any other first part removes the filter.
            matrix.setSaturation(0f);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            view.clearColorFilter();
        }
    }

    private static int parseIntOr(String s, int fallback) {
        try {
            // Whitespace around the number is ignored, so " 40 " reads as 40.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- Apps, users and icons ----

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any installed version counts; only a missing package returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        // Tries the Play Store app first. Without it the web page opens, and if nothing handles
        // that either, the call does nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this run from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, means offline.
        if (cm == null || cm.getActiveNetwork() == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Checks only that the active network has the internet capability, not that it has been
        // validated.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNotificationServiceRunning(Context context) {
        // True when this app is among the enabled notification listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    // A user is stored as its serial number or as UserHandle.toString(); null when none matches.
    public static UserHandle getUserHandle(Context context, String tag) {
        // A null tag returns null, which loadAppIconDrawable treats as the current user.
        if (tag == null) return null;
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) return null;
        for (UserHandle user : userManager.getUserProfiles()) {
            // A tag matches in either form, so both forms find the same profile.
            if (user.toString().equals(tag) || String.valueOf(userManager.getSerialNumberForUser(user)).equals(tag)) {
                return user;
            }
        }
        return null;
    }

    public static UserHandle findUserHandle(Context context, String tag) {
        return getUserHandle(context, tag);
    }

    // The app icon for user: the icon chosen for this app in the icon editor (getCustomIcons'
    // "app//pack//drawable id"), else from the icon pack when one is set and maps this activity,
    // else the system icon.
    public static Drawable loadAppIconDrawable(Context context, String packageName, String className, String iconPack, UserHandle user) {
        // Custom icons are checked first and match on the package alone, so every activity of the
        // app gets the same custom icon. The first matching entry wins.
        for (String custom : getCustomIcons(context)) {
            String[] parts = custom.split("//");
            if (parts.length == 3 && parts[0].equals(packageName)) {
                try {
                    Resources res = context.getPackageManager().getResourcesForApplication(parts[1]);
                    // parts[2] is a numeric resource id inside the pack package named in parts[1].
                    // A missing pack or a bad id falls through to the next source.
                    return ResourcesCompat.getDrawable(res, Integer.parseInt(parts[2]), null);
                } catch (Exception ignored) {
                }
            }
        }
        // Next comes the icon pack, which returns null when there is no pack or no mapping.
        Drawable packIcon = loadIconPackIcon(context, packageName, className, iconPack);
        if (packIcon != null) return packIcon;
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (launcherApps != null) {
            try {
                // A null user means the current user.
                List<LauncherActivityInfo> activities = launcherApps.getActivityList(packageName, user != null ? user : android.os.Process.myUserHandle());
                for (LauncherActivityInfo info : activities) {
                    // A null class name takes the app's first launcher activity; otherwise only
                    // the matching activity's icon is used.
                    if (className == null || info.getComponentName().getClassName().equals(className)) {
                        // Density 0 asks for the icon at the default density.
                        return info.getIcon(0);
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
        try {
            // Last resort: the package's application icon, or null if the package is gone.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName, String className, String iconPack, UserHandle user) {
        return loadAppIconDrawable(context, packageName, className, iconPack, user);
    }

    // An icon pack lists "ComponentInfo{pkg/cls}" -> drawable name in its xml/appfilter.
    private static Drawable loadIconPackIcon(Context context, String packageName, String className, String iconPack) {
        // No pack, the default marker, or a null class name skips the pack lookup.
        if (iconPack == null || iconPack.isEmpty() || iconPack.equals("default_app") || className == null) return null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(iconPack);
            // A pack without xml/appfilter yields id 0 and gives no icon.
            int xmlId = res.getIdentifier("appfilter", "xml", iconPack);
            if (xmlId == 0) return null;
            String component = "ComponentInfo{" + packageName + "/" + className + "}";
            XmlResourceParser parser = res.getXml(xmlId);
            try {
                // The whole appfilter is scanned on each call, stopping at the first item whose
                // component attribute matches exactly. This method does not cache the result; only
                // loadAppIconInto's cache avoids repeat scans.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())
                            && component.equals(parser.getAttributeValue(null, "component"))) {
                        int drawableId = res.getIdentifier(parser.getAttributeValue(null, "drawable"), "drawable", iconPack);
                        // A drawable name that the pack doesn't contain gives null, so the system
                        // icon is used.
                        return drawableId == 0 ? null : ResourcesCompat.getDrawable(res, drawableId, null);
                    }
                }
            } finally {
                // The parser is closed whether or not an item was found.
                parser.close();
            }
        } catch (Exception e) {
            // Any failure while reading the pack counts as no icon.
            return null;
        }
        return null;
    }

    // Work-profile badge on an icon loaded as the current user.
    public static Drawable createBadgedIcon(Context context, Drawable icon) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) return icon;
        // The first profile that is not the current user supplies the badge. With no other
        // profile, the icon is returned unchanged.
        for (UserHandle user : userManager.getUserProfiles()) {
            if (!user.equals(android.os.Process.myUserHandle())) {
                return context.getPackageManager().getUserBadgedIcon(icon, user);
            }
        }
        return icon;
    }

    // Shows the icon from the cache at once, or loads it off the main thread (IconLoadTask), which
    // posts it back only while the view still shows this app.
    public static void loadAppIconInto(Context context, String packageName, String className, String iconPack, ImageView imageView, UserHandle user) {
        // The key joins all the arguments, so the same app in another pack or profile is cached
        // separately. A null user appears as "null" in the key.
        String cacheKey = packageName + "/" + className + "/" + iconPack + "/" + user;
        // Set before either path, so a view reused for another app already carries the newer key
        // when an older load finishes.
        imageView.setTag(cacheKey);
        Drawable cached = iconCache.get(cacheKey);
        if (cached != null) {
            imageView.setImageDrawable(cached);
            if (imageView instanceof ShapeableImageView) {
                // A Float stored under shape_ration_tag scales the corners; any other tag value
                // uses scale 1.
                Object scale = imageView.getTag(R.id.shape_ration_tag);
                applyIconShape(context, (ShapeableImageView) imageView, scale instanceof Float ? (Float) scale : 1f);
            }
            return;
        }
        // managedProfile is true only for a user other than the current one.
        boolean managedProfile = user != null && !user.equals(android.os.Process.myUserHandle());
        iconExecutor.execute(new IconLoadTask(cacheKey, imageView, context, packageName, className, iconPack, managedProfile, user, cacheKey));
    }

    public static void loadAppIcon(Context context, String packageName, String className, String iconPack, ImageView imageView, UserHandle user) {
        loadAppIconInto(context, packageName, className, iconPack, imageView, user);
    }

    // Asks the system to pin a shortcut that starts this app for the given user tag. orientation is
    // the home grid's orientation; the shortcut itself does not depend on it.
    public static void createShortcut(Context context, String packageName, String className, String userTag, boolean pin, int orientation) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        // The label falls back to the package name when the app can't be found.
        String label = packageName;
        try {
            label = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The id is "package/class/userTag", so a later request for the same app and user updates
        // the same shortcut.
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, packageName + "/" + className + "/" + userTag)
                .setShortLabel(label)
                .setIntent(intent);
        // Uses the current icon pack and the user the tag resolves to; an unknown tag means the
        // current user.
        Drawable icon = loadAppIconDrawable(context, packageName, className, getIconPackString(context), getUserHandle(context, userTag));
        if (icon != null) {
            // The icon is drawn into a 48 dp square bitmap, because the shortcut takes a bitmap
            // icon.
            int size = dpToPx(context, 48);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));
            builder.setIcon(IconCompat.createWithBitmap(bitmap));
        }
        // Pinning is requested only when asked for and supported; otherwise the shortcut is
        // published as a dynamic one.
        if (pin && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
        } else {
            ShortcutManagerCompat.pushDynamicShortcut(context, builder.build());
        }
    }
}
