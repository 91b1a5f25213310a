/*
 * Loads one app icon, caches it under cacheKey and hands it to the view's UI thread for display,
 * doing nothing if the ImageView's tag no longer equals expectedTag. The drawable comes from
 * LauncherSettingsUtils.loadAppIconDrawable, with a badge added for managed-profile apps and the
 * system default app icon as fallback. In line-icons mode IconCacheCleaner.processLineIcon may
 * replace it, using the second theme color. The result goes into LauncherSettingsUtils.iconCache
 * before a ShapedImageUpdater is posted with the icon, whether the view is a ShapeableImageView
 * and a ratio read from its tag.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import zennotec.launcher.orbitui.R;
import app.billing.IconCacheCleaner;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Resolves an app icon, stores it in LauncherSettingsUtils.iconCache under cacheKey, then posts it to
 * imageView for display.
 */
public final class IconLoadTask implements Runnable {

    public final String expectedTag;
    public final ImageView imageView;
    public final Context context;
    public final String packageName;
    public final String className;
    public final String iconPackName;
    public final boolean isManagedProfile;
    public final UserHandle userHandle;
    public final String cacheKey;

    /**
     * All values are stored as given and read only when run() executes.
     */
    public IconLoadTask(String expectedTag, ImageView imageView, Context context, String packageName, String className, String iconPackName, boolean isManagedProfile, UserHandle userHandle, String cacheKey) {
        this.expectedTag = expectedTag;
        this.imageView = imageView;
        this.context = context;
        this.packageName = packageName;
        this.className = className;
        this.iconPackName = iconPackName;
        this.isManagedProfile = isManagedProfile;
        this.userHandle = userHandle;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        // If the view now carries a different tag, nothing is loaded, cached or posted.
        if (expectedTag.equals(imageView.getTag())) {
            // Managed-profile icons are looked up for the current process user and then badged,
            // instead of using userHandle.
            UserHandle targetUser = isManagedProfile ? android.os.Process.myUserHandle() : userHandle;
            Drawable icon = LauncherSettingsUtils.loadAppIconDrawable(context, packageName, className, iconPackName, targetUser);

            if (isManagedProfile && icon != null) {
                icon = LauncherSettingsUtils.createBadgedIcon(context, icon);
            }

            // Icon-loader failures fall back to the platform's default app icon, so line
            // processing below normally has a drawable to work on.
            if (icon == null) {
                icon = AppCompatResources.getDrawable(context, android.R.drawable.sym_def_app_icon);
            }

            // Process through line icon handler if line mode is enabled
            boolean isLineMode = LauncherSettingsUtils.isLineIconsMode(context);
            // A null result or an exception from line processing leaves the unprocessed icon in
            // place, so this step never turns a drawable into null.
            if (isLineMode && icon != null) {
                try {
                    Drawable processedIcon = IconCacheCleaner.processLineIcon(context, icon, cacheKey, LauncherSettingsUtils.getThemeColor2(context));
                    if (processedIcon != null) {
                        icon = processedIcon;
                    } else {
                        Log.w("Constants", "Line icon processing returned null for " + packageName + ", using original");
                    }
                } catch (Exception e) {
                    Log.e("Constants", "Error processing line icon for " + packageName, e);
                    // Keep original icon on error
                }
            }
            
            // Final null check
            if (icon == null) {
                // Reached only when the first default-icon lookup also returned null; that default
                // then gets the same line-mode treatment.
                Log.w("Constants", "Icon is null after processing for " + packageName + ", using default");
                // If still null, try default with line mode too
                icon = AppCompatResources.getDrawable(context, android.R.drawable.sym_def_app_icon);
                if (LauncherSettingsUtils.isLineIconsMode(context) && icon != null) {
                    try {
                        Drawable processedIcon = IconCacheCleaner.processLineIcon(context, icon, cacheKey, LauncherSettingsUtils.getThemeColor2(context));
                        if (processedIcon != null) {
                            icon = processedIcon;
                        }
                    } catch (Exception e) {
                        Log.e("Constants", "Error processing default icon in line mode", e);
                    }
                }
            }

            // Cache the icon, falling back to the default one
            if (icon != null) {
                // The cache is filled before the view update is posted, so lookups by cacheKey can
                // find the icon right away.
                LauncherSettingsUtils.iconCache.put(cacheKey, icon);
            } else {
                // A third attempt at the default icon, reached only if both earlier lookups gave
                // null.
                icon = AppCompatResources.getDrawable(context, android.R.drawable.sym_def_app_icon);
                LauncherSettingsUtils.iconCache.put(cacheKey, icon);
            }

            boolean isShaped = imageView instanceof ShapeableImageView;
            Drawable finalIcon = icon;

            // Stays 1 for plain ImageViews or when R.id.shape_ration_tag holds no Float; for
            // example, a tag of 0.5F yields 0.5.
            float radius = 1f;
            if (isShaped) {
                ShapeableImageView sv = (ShapeableImageView) imageView;
                Object tag = sv.getTag(R.id.shape_ration_tag);
                if (tag instanceof Float) {
                    radius = (Float) tag;
                }
            }
            final float finalRadius = radius;

            // View.post runs the update on the view's UI thread; expectedTag goes along with the
            // icon.
            imageView.post(new ShapedImageUpdater(expectedTag, imageView, finalIcon, isShaped, finalRadius, context));
        }
    }
}
