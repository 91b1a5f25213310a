/*
 * Handles a tap on a quick settings tile. Each listener is bound to its activity and a fixed tile
 * index. It first runs the launcher's shared click handling on the tapped view, then launches the
 * screen or action chosen by the index. After every tile except the app-list refresh, the activity
 * closes with its transition, so the opened screen takes the menu's place.
 */
package support;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

/**
 * The quick settings tiles: 0 settings, 1 about (the store listing), 2 premium themes, 3 golden
 * themes (the premium page), 4 refresh the app list, 5 desktop theme (wallpapers), 6 app locker,
 * 7 notification badges, 8 permissions (the app's system page), 9 themes (icon packs).
 */
public final class QuickSettingsClickListener implements View.OnClickListener {
    public final QuickSettingsActivity activity;
    public final int index;

    public QuickSettingsClickListener(QuickSettingsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // The local copy shadows the field; every branch below uses it.
        QuickSettingsActivity activity = this.activity;
        // Runs before the tile's action for every index, so it happens even when that action
        // leaves the screen.
        LauncherSettingsUtils.handleViewClick(view);
        switch (index) {
            case 0:
                activity.startActivity(new Intent(activity, SettingsPage.class));
                break;
            case 1:
                // Passes this app's own package name, so the store listing opened is the
                // launcher's own.
                LauncherSettingsUtils.openPlayStore(activity, activity.getPackageName());
                break;
            case 2:
                activity.startActivity(new Intent(activity, PremiumThemesActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, NewBillingPage.class));
                break;
            case 4:
                // Asks AppListLoader to refresh the app list, with its flag set to true, then
                // confirms with a short toast. No screen is started here, which is why the menu
                // stays open.
                new AppListLoader().refreshAppList(activity, true);
                Toast.makeText(activity, activity.getString(R.string.app_list_refreshed), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                activity.startActivity(new Intent(activity, WallpaperContainerActivity.class));
                break;
            case 6:
                activity.startActivity(new Intent(activity, LockedAppsActivity.class));
                break;
            case 7:
                activity.startActivity(new Intent(activity, UnreadNotificationBadge.class));
                break;
            case 8:
                // The "package" scheme with this package name forms the package URI that the
                // app-details settings screen takes, so it opens this app's own system page, where
                // its permissions are shown.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                break;
            // Index 9, and any index outside 0 to 8, opens the icon pack screen.
            default:
                activity.startActivity(new Intent(activity, IconPackActivity.class));
                break;
        }
        // Every tile but the refresh leaves the menu for the screen it opened.
        if (index != 4) {
            activity.closeWithTransition();
        }
    }
}
