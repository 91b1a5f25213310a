/*
 * Applies a downloaded bitmap as the system wallpaper, then updates launcher settings to match it.
 * doInBackground crops the bitmap to the screen, optionally blurs it, and sets it, recording any
 * IOException in wallpaperFailed. onPostExecute reads that flag on the main thread. On success it
 * marks the wallpaper changed, may show an ad, and, when color sync is on, derives theme colors
 * from the new wallpaper and schedules the fragment to reapply them.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import actions.AnimationAction;
import ads.FragmentClickListener;
import app.billing.IconCacheCleaner;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

import java.io.IOException;

public final class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {
    public static final int DEFAULT_FLAG = 0;

    public final StaticWallpaperFragment fragment;
    public final Bitmap bitmap;
    /**
     * This is written only by the background step and read in onPostExecute, which AsyncTask runs
     * after doInBackground returns.
     */
    private boolean wallpaperFailed;

    public SetWallpaperTask(StaticWallpaperFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    private void setStaticWallpaper() {
        if (this.bitmap != null) {
            StaticWallpaperFragment fragment = this.fragment;
            // The crop happens before any blur, so only the on-screen area is blurred.
            Bitmap wallpaper = fragment.cropBitmapFromCenterAndScreenSize(bitmap);
            // With blur sync on, the blurred copy replaces the cropped bitmap as the wallpaper.
            if (MainActivity.getSharedPreferences(fragment.context).getBoolean("wallpaper_blurr_sync", false)) {
                Bitmap blurred = fragment.blurBitmap(fragment.context, wallpaper, 20.0F);
                try {
                    WallpaperManager.getInstance(fragment.context).setBitmap(blurred);
                } catch (IOException e) {
                    wallpaperFailed = true;
                    e.printStackTrace();
                }
            } else if (wallpaper != null) {
                try {
                    WallpaperManager.getInstance(fragment.context).setBitmap(wallpaper);
                } catch (IOException e) {
                    wallpaperFailed = true;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final Bitmap doInBackground(String... params) {
        setStaticWallpaper();
        return null;
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        StaticWallpaperFragment fragment = this.fragment;
        // The fragment may have been detached while the wallpaper was being set. All UI and
        // preference work is skipped in that case, and also when setting the wallpaper failed.
        if (fragment.isAdded() && fragment.getContext() != null && !wallpaperFailed) {
            LauncherSettingsUtils.setWallpaperChanged(fragment.context, true);
            MainActivity.setBackgroundMode(fragment.context, 2);
            if (!LauncherSettingsUtils.isPremium(fragment.context)) {
                FragmentClickListener.showAd(fragment.getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AnimationAction(2));
            }
            Toast.makeText(fragment.context, fragment.getString(R.string.wallpaper_set_success), Toast.LENGTH_SHORT).show();
            // Derive the theme colors from the newly applied wallpaper
            if (LauncherSettingsUtils.isWallpaperColorSync(fragment.context) && Build.VERSION.SDK_INT >= 27)
                try {
                    // WallpaperManager.getWallpaperColors exists only from API 27, hence the
                    // version check above; it can return null, and then no colors change.
                    WallpaperColors colors = WallpaperManager.getInstance(fragment.context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                    if (colors != null) {
                        int primary = colors.getPrimaryColor() != null ? colors.getPrimaryColor().toArgb() : Color.parseColor("#4285F4");
                        // The secondary color falls back to the tertiary color, then to the
                        // primary brightened by a factor of 1.1, so a wallpaper without secondary
                        // or tertiary colors still yields a secondary value.
                        int secondary = colors.getSecondaryColor() != null ? colors.getSecondaryColor().toArgb() : (colors.getTertiaryColor() != null ? colors.getTertiaryColor().toArgb() : LauncherSettingsUtils.scaleColorBrightness(primary, 1.1F));
                        // Both colors pass through ensureBrightColor before they are stored, and
                        // the dark secondary is the bright secondary scaled by 0.9.
                        int brightPrimary = fragment.ensureBrightColor(primary);
                        int brightSecondary = fragment.ensureBrightColor(secondary);
                        LauncherSettingsUtils.setPrimaryColor(fragment.context, brightPrimary);
                        LauncherSettingsUtils.setSecondaryDarkColor(fragment.context, LauncherSettingsUtils.scaleColorBrightness(brightSecondary, 0.9F));
                        LauncherSettingsUtils.setPulseColor(fragment.context, brightPrimary);
                        LauncherSettingsUtils.setBackColor(fragment.context, brightPrimary);
                        LauncherSettingsUtils.setSecondaryColor(fragment.context, brightSecondary);
                        // In line icons mode, the icon caches are cleared and the drawer and
                        // categories are reloaded, so they are rebuilt without cached icons. After
                        // this block, ActionRunnable kind 5 calls fragment.applyChangesAll 500 ms
                        // later on the main looper.
                        if (LauncherSettingsUtils.isLineIconsMode(fragment.context)) {
                            IconCacheCleaner.clear();
                            if (LauncherSettingsUtils.iconCache != null)
                                LauncherSettingsUtils.iconCache.evictAll();
                            com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache(fragment.context);
                            com.bumptech.glide.ReloadBroadcasts.reloadCategories(fragment.context);
                        }
                        (new Handler(Looper.getMainLooper())).postDelayed(new ActionRunnable(this, 5), 500L);
                    }
                } catch (Exception e) {
                    // A failure during color sync is only printed: the wallpaper stays set, and
                    // the widget reload below still runs.
                    e.printStackTrace();
                }
            // Runs whenever the wallpaper was set and the fragment is attached, whether or not color sync ran.
            com.bumptech.glide.ReloadBroadcasts.reloadTopBottomWidgets(fragment.context);
        }
    }
}
