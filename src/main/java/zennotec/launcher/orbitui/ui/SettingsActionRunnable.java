/*
 * Performs one settings-page action picked by the action code, using the page's activity as the
 * Intent context. Code 0 opens WallpaperContainerActivity, codes 1 and 2 open NewBillingPage, 3
 * reloads the app list, 4 opens PremiumThemesActivity, 5 resets the launcher reload state and
 * closes the page, and 6 opens the system default-home settings. Any other code opens
 * WallpaperContainerActivity on tab 2.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.widget.Toast;

import app.home.HomeFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;

/**
 * Runs one of the settings page actions, chosen by {@code action}.
 */
public final class SettingsActionRunnable implements Runnable {

    /**
     * Fixed at construction; values 0 to 6 have their own cases, and all others open the wallpaper
     * screen on tab 2.
     */
    public final int action;
    public final SettingsPage page;

    public SettingsActionRunnable(SettingsPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                int zeroValue = SettingsPage.ZERO_VALUE;
                page.startActivity(new Intent(page.activity, WallpaperContainerActivity.class));
                break;
            case 1:
                zeroValue = SettingsPage.ZERO_VALUE;
                page.startActivity(new Intent(page.activity, NewBillingPage.class));
                break;
            case 2:
                zeroValue = SettingsPage.ZERO_VALUE;
                page.startActivity(new Intent(page.activity, NewBillingPage.class));
                break;
            case 3:
                com.bumptech.glide.ThemeAndAppListHelpers.reloadAppList(page.activity);
                break;
            case 4:
                zeroValue = SettingsPage.ZERO_VALUE;
                page.startActivity(new Intent(page.activity, PremiumThemesActivity.class));
                break;
            case 5:
                zeroValue = SettingsPage.ZERO_VALUE;
                // These shared flags are set before finish() so the page closes with the reload
                // already requested and the home fragment marked uninitialized.
                LauncherSettingsUtils.needsReload = true;
                LauncherSettingsUtils.reloadState = 0;
                HomeFragment.isInitialized = false;
                page.finish();
                break;
            case 6:
                zeroValue = SettingsPage.ZERO_VALUE;

                // Device settings screens vary: the default-apps screen is tried first, then the
                // home settings screen, and a toast is the last resort when both startActivity
                // calls throw.
                try {
                    Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                    // NEW_TASK starts the system settings screen in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    page.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent("android.settings.HOME_SETTINGS");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        page.startActivity(intent);
                    } catch (Exception e2) {
                        // The set_home_app string is shown for a long time when neither settings
                        // screen could be opened.
                        Toast.makeText(page.activity, page.getString(R.string.set_home_app), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                zeroValue = SettingsPage.ZERO_VALUE;
                Intent wallpaperIntent = new Intent(page.activity, WallpaperContainerActivity.class);
                // Unlike case 0, this passes start_tab 2 so the wallpaper container opens on that
                // tab.
                wallpaperIntent.putExtra("start_tab", 2);
                page.startActivity(wallpaperIntent);
        }
    }
}
