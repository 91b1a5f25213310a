/*
 * Maps each tap to a theme colour change: index 0 copies the system wallpaper's colours into the
 * three theme colours and applies them everywhere, while the other indexes open the fragment's
 * picker seeded with that swatch's stored colour.
 */
package app.home;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Colour scheme taps: 0 resets the three theme colours to the wallpaper's own colours (API 27+),
 * 1 to 3 open the colour picker on that swatch's current colour.
 */
public final class SchemeClickListener implements View.OnClickListener {
    public final ColorSchemeFragment fragment;
    public final int index;

    public SchemeClickListener(ColorSchemeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        ColorSchemeFragment fragment = this.fragment;
        switch (index) {
            case 0: {
                // WallpaperColors exists only from API 27, so older devices return without any
                // change.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return;
                WallpaperColors colors = WallpaperManager.getInstance(fragment.context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                // No wallpaper colours (e.g. a live wallpaper that gives none): nothing changes.
                if (colors == null) return;
                int primary = colors.getPrimaryColor().toArgb();
                Color secondary = colors.getSecondaryColor();
                Color tertiary = colors.getTertiaryColor();
                LauncherSettingsUtils.setThemeColor1(fragment.context, primary);
                // Secondary and tertiary colours may be null; each missing one falls back to the
                // primary, so a wallpaper with one dominant colour gives three equal theme
                // colours.
                LauncherSettingsUtils.setThemeColor2(fragment.context, secondary != null ? secondary.toArgb() : primary);
                LauncherSettingsUtils.setThemeColor3(fragment.context, tertiary != null ? tertiary.toArgb() : primary);
                fragment.applyChangesAll();
                return;
            }
            case 1:
                fragment.showColorPicker(1, LauncherSettingsUtils.getThemeColor1(fragment.context));
                return;
            case 2:
                fragment.showColorPicker(2, LauncherSettingsUtils.getThemeColor2(fragment.context));
                return;
            // Any index other than 0, 1 or 2 is treated as swatch 3.
            default:
                fragment.showColorPicker(3, LauncherSettingsUtils.getThemeColor3(fragment.context));
                return;
        }
    }
}
