package app.home;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import prefs.HomePrefs;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

import java.util.ArrayList;

/**
 * AppMenuClickListener.java
 * <p>
 * Handles action tile clicks inside the app context menu.
 * mode=0 (Pin): pins the app (premium only), then dismisses the dialog.
 * mode=1 (Hide): dismisses the dialog and adds the app to the hidden-apps prefs list
 *                (premium only).
 * Non-premium users get the prime dialog instead.
 */
public final class AppMenuClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final HomeAppsFragment host;
    public final int mode;

    /**
     * i=0 pins the app. Any other value hides it.
     */
    public AppMenuClickListener(HomeAppsFragment host, Dialog dialog, int i) {
        this.mode = i;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Pin the app (premium only)
                HomeAppsFragment fragment = this.host;
                if (LauncherSettingsUtils.isPremiumUser(fragment.context)) {
                    ActionTileFactory.setAppPinned(fragment.context, fragment.packageName);
                } else {
                    LauncherSettingsUtils.showPrimeDialog(fragment.context);
                }
                // Dismissed in both branches, after the prime dialog is requested for non-premium
                // users.
                this.dialog.dismiss();
                break;
            }
            default: {
                // Hide the app (premium only)
                Dialog d = this.dialog;
                // Dismissed before the premium check, so the menu closes even when the prime
                // dialog follows. The second dismiss below is a no-op on a dialog that is no
                // longer showing.
                d.dismiss();
                HomeAppsFragment fragment = this.host;
                if (LauncherSettingsUtils.isPremiumUser(fragment.context)) {
                    d.dismiss();
                    Context hostContext = fragment.context;
                    String identifier = fragment.packageName;
                    HomePrefs prefs = new HomePrefs(hostContext, 16);
                    ArrayList<String> hiddenApps = prefs.getList("hidden_apps_list");
                    // Appended without a duplicate check, so hiding the same app twice stores it
                    // twice.
                    hiddenApps.add(identifier);
                    prefs.setList("hidden_apps_list", hiddenApps);
                    com.bumptech.glide.ReloadBroadcasts.reloadCategories(fragment.context);
                    com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache(fragment.context);
                    com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(fragment.context);
                } else {
                    LauncherSettingsUtils.showPrimeDialog(fragment.context);
                }
                break;
            }
        }
    }
}
