/*
 * Runs one of two background jobs, chosen by the constructor used. The NorlaToActivity constructor
 * reads the "music.txt" asset, a comma-separated list of package names. It intersects that list
 * with the installed-app list to fill activity.musicApps with "package//class" entries, then wires
 * the music app button on the UI thread. The Palette.Builder constructor generates a palette off
 * the main thread. On completion it derives and saves accent, shadow, icon, label and highlight
 * colors for a wallpaper fragment. It may flush icon caches, then posts a follow-up callback after
 * 500 ms. The target and param fields hold different types depending on the mode.
 */
package app.norlato;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import app.billing.IconCacheCleaner;

import app.home.AllAppsFragment;

import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.fragments.ActionRunnable;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.PaletteRequest;
import zennotec.launcher.orbitui.ui.fragments.ThemeImageCallback;
import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

public final class MusicAppsTask extends AsyncTask {
        /**
         * 0 means the music app scan and 1 the palette job; both doInBackground and onPostExecute
         * switch on it, and any non-zero value takes the palette branch.
         */
        public final int mode;
        /**
         * Holds either the NorlaToActivity (mode 0) or the Palette.Builder (mode 1), cast back in
         * each branch.
         */
        public final Object target;
        /**
         * Holds either the asset base name "music" (mode 0) or the PaletteRequest (mode 1).
         */
        public final Object param;

        public MusicAppsTask(final Palette.Builder paletteBuilder, final PaletteRequest request) {
            this.mode = 1;
            this.target = paletteBuilder;
            this.param = request;
        }

        public MusicAppsTask(final NorlaToActivity norlaToActivity) {
            this.mode = 0;
            this.target = norlaToActivity;
            // The list is cleared on the constructing thread before any background work, so
            // repeated runs do not pile up duplicate entries.
            norlaToActivity.musicApps.clear();
            this.param = "music";
        }

        @Override
        public final Object doInBackground(final Object[] params) {
            switch (this.mode) {
                case 0: {
                    final NorlaToActivity activity = (NorlaToActivity) this.target;
                    final String fileName = (String) this.param;
                    try {
                        // With no installed-app list to match against, the just-cleared list is
                        // returned, and onPostExecute then removes the button's listener.
                        if (AllAppsFragment.appItems == null || AllAppsFragment.appItems.isEmpty()) {
                            Log.w("MusicApps", "No installed apps list found, skipping");
                            return activity.musicApps;
                        }
                        // The base name plus ".txt" gives the asset "music.txt".
                        final InputStream stream = activity.context.getAssets().open(fileName + ".txt");
                        // The buffer is sized from available() and filled by a single read call.
                        final byte[] bytes = new byte[stream.available()];
                        stream.read(bytes);
                        stream.close();
                        // Decoded with the platform default charset and trimmed, so a file holding
                        // only whitespace counts as empty.
                        final String content = new String(bytes).trim();
                        if (TextUtils.isEmpty(content)) {
                            Log.w("MusicApps", "Music collection file is empty");
                            return activity.musicApps;
                        }
                        // Comma-separated package names of known music apps
                        final String[] split = content.split(",");
                        // Collects names into a set for fast lookups, and duplicate names
                        // collapse. Example: "a.b, c.d,,e.f" splits into "a.b", " c.d", "" and
                        // "e.f"; the empty piece is skipped and the rest trimmed to {a.b, c.d,
                        // e.f}.
                        final HashSet set = new HashSet();
                        for (int length = split.length, i = 0; i < length; ++i) {
                            final String s = split[i];
                            if (!TextUtils.isEmpty(s)) {
                                set.add(s.trim());
                            }
                        }
                        // Each matching installed-app entry adds one string, so a package that
                        // appears in several appItems entries yields several picker entries.
                        for (final AppListLoader appListLoader : AllAppsFragment.appItems) {
                            if (appListLoader != null && !TextUtils.isEmpty(appListLoader.packageName) && set.contains(appListLoader.packageName)) {
                                // Uses the same "package//class" format that
                                // AppPickerItemClickListener splits on "//" when launching.
                                activity.musicApps.add(appListLoader.packageName + "//" + appListLoader.className);
                            }
                        }
                    }
                    catch (IOException ex) {
                        // Read errors are logged, and whatever entries were added before the
                        // failure are still returned below.
                        Log.e("MusicApps", "Error reading music collection file: " + fileName, ex);
                    }
                    catch (Exception ex) {
                        Log.e("MusicApps", "Unexpected error loading music apps", ex);
                    }
                    return activity.musicApps;
                }
                default: {
                    Palette colorPalette;
                    try {
                        colorPalette = ((Palette.Builder) this.target).generate();
                    } catch (Exception e) {
                        Log.e("Palette", "Exception thrown during async generate", e);
                        colorPalette = null;
                    }
                    return colorPalette;
                }
            }
        }

        @Override
        public final void onPostExecute(final Object o) {
            switch (this.mode) {
                case 0: {
                    // Runs on the UI thread with the list that doInBackground returned.
                    final ArrayList list = (ArrayList) o;
                    super.onPostExecute(list);
                    NorlaToActivity norlaToActivity = (NorlaToActivity) this.target;
                    if (list != null && !list.isEmpty()) {
                        // A non-empty list is handed to an ActionClickListener on the music app
                        // button.
                        norlaToActivity.musicAppButton.setOnClickListener(new ActionClickListener(this, 17, list));
                    }
                    else {
                        // An empty or missing list removes the click listener, so taps on the
                        // button do nothing.
                        norlaToActivity.musicAppButton.setOnClickListener((View.OnClickListener) null);
                    }
                    return;
                }
                default: {
                    // Null when generate threw; both type branches then break out early, skipping
                    // the color saves and the delayed callback.
                    Palette colorPalette = (Palette) o;
                    PaletteRequest request = (PaletteRequest) this.param;
                    int type = request.type;
                    ThemeImageCallback callback = request.callback;
                    // Type 0 targets a LiveWallpaperFragment and posts ActionRunnable action 1.
                    // Any other type targets a ParallaxWallpaperFragment and posts action 3.
                    switch (type) {
                        case 0: {
                            if (colorPalette == null) {
                                break;
                            }
                            // Prefer the target swatch, then the dominant one, then the default blue
                            int color = Color.parseColor("#4285F4");
                            Palette.Swatch dominantSwatch = colorPalette.getDominantSwatch();
                            if (dominantSwatch != null) {
                                color = dominantSwatch.getRgb();
                            }
                            Target preferred = Target.VIBRANT;
                            Palette.Swatch targetSwatch = colorPalette.getSwatchForTarget(preferred);
                            if (targetSwatch != null) {
                                color = targetSwatch.getRgb();
                            }
                            // A second color is derived by scaling the chosen color with factor
                            // 1.1; both colors then go through the fragment's ensureBrightColor.
                            int brighterColor = LauncherSettingsUtils.scaleColor(color, 1.1F);
                            LiveWallpaperFragment fragment = (LiveWallpaperFragment) callback.target;
                            // The accent comes from the base color and is reused for icon and
                            // label colors. The highlight comes from the scaled color, and the
                            // shadow is the highlight scaled by 0.9.
                            int accentColor = fragment.ensureBrightColor(color);
                            int highlightColor = fragment.ensureBrightColor(brighterColor);
                            LauncherSettingsUtils.saveAccentColor(fragment.context, accentColor);
                            LauncherSettingsUtils.saveShadowColor(fragment.context, LauncherSettingsUtils.scaleColor(highlightColor, 0.9F));
                            LauncherSettingsUtils.saveIconColor(fragment.context, accentColor);
                            LauncherSettingsUtils.saveLabelColor(fragment.context, accentColor);
                            LauncherSettingsUtils.saveHighlightColor(fragment.context, highlightColor);
                            // Caches are flushed only when shouldRefreshIcons allows it. The icon
                            // cache cleaner is cleared first, then the static LruCache if it has
                            // been created, and only then are the reload broadcasts sent.
                            if (LauncherSettingsUtils.shouldRefreshIcons(fragment.context)) {
                                IconCacheCleaner.clear();
                                LruCache iconCache = LauncherSettingsUtils.iconCache;
                                if (iconCache != null) {
                                    iconCache.evictAll();
                                }
                                com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache(fragment.context);
                                com.bumptech.glide.ReloadBroadcasts.reloadCategories(fragment.context);
                            }
                            // Posted to the main looper 500 ms later whether or not the caches
                            // were flushed.
                            new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(callback, 1), 500L);
                            break;
                        }
                        // Every type other than 0 is treated as the parallax wallpaper case.
                        default: {
                            if (colorPalette == null) {
                                break;
                            }
                            // Prefer the target swatch, then the dominant one, then the default blue
                            int color = Color.parseColor("#4285F4");
                            Palette.Swatch dominantSwatch = colorPalette.getDominantSwatch();
                            if (dominantSwatch != null) {
                                color = dominantSwatch.getRgb();
                            }
                            Target preferred = Target.VIBRANT;
                            Palette.Swatch targetSwatch = colorPalette.getSwatchForTarget(preferred);
                            if (targetSwatch != null) {
                                color = targetSwatch.getRgb();
                            }
                            int brighterColor = LauncherSettingsUtils.scaleColor(color, 1.1F);
                            ParallaxWallpaperFragment fragment = (ParallaxWallpaperFragment) callback.target;
                            int accentColor = fragment.ensureBrightColor(color);
                            int highlightColor = fragment.ensureBrightColor(brighterColor);
                            LauncherSettingsUtils.saveAccentColor(fragment.context, accentColor);
                            LauncherSettingsUtils.saveShadowColor(fragment.context, LauncherSettingsUtils.scaleColor(highlightColor, 0.9F));
                            LauncherSettingsUtils.saveIconColor(fragment.context, accentColor);
                            LauncherSettingsUtils.saveLabelColor(fragment.context, accentColor);
                            LauncherSettingsUtils.saveHighlightColor(fragment.context, highlightColor);
                            // Same cache flush sequence as the live wallpaper branch.
                            if (LauncherSettingsUtils.shouldRefreshIcons(fragment.context)) {
                                IconCacheCleaner.clear();
                                LruCache iconCache = LauncherSettingsUtils.iconCache;
                                if (iconCache != null) {
                                    iconCache.evictAll();
                                }
                                com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache(fragment.context);
                                com.bumptech.glide.ReloadBroadcasts.reloadCategories(fragment.context);
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(callback, 3), 500L);
                            break;
                        }
                    }
                    return;
                }
            }
        }
    }
