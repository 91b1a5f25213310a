package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;

import app.billing.IconCacheCleaner;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Icon reload around a custom-icon change: reset drops the cached icons, apply stores the icon
 * option again so every screen loads its icons afresh.
 */
public final class OnClickAction {

    private OnClickAction() {
    }

    public static void reset() {
        if (LauncherSettingsUtils.iconCache != null) {
            LauncherSettingsUtils.iconCache.evictAll();
        }
        IconCacheCleaner.clear();
        IconPackCache.clear();
    }

    public static void apply(Activity activity, String iconOption) {
        if (iconOption != null) {
            LauncherSettingsUtils.setIconPackString(activity, iconOption);
        }
    }
}
