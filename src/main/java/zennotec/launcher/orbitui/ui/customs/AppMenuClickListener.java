/*
 * Handles the buttons of an app's long-press menu dialog, picked by mode: mode 0 opens
 * EditIconActivity for the app, mode 1 hides the app behind a prime check, and any other mode
 * posts a highlight task. The app comes from the PopUpClickListener item, whose context must be an
 * Activity and whose extra holds the activity class name as a String.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.PopUpClickListener;
import com.bumptech.glide.ReloadBroadcasts;
import prefs.HomePrefs;
import dialogs.AppListSettingsDialog;

public final class AppMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final PopUpClickListener item;
    public final AppListSettingsDialog dialog;

    public AppMenuClickListener(PopUpClickListener item, AppListSettingsDialog dialog, int mode) {
        this.mode = mode;
        this.item = item;
        this.dialog = dialog;

    }


    @Override
    public final void onClick(View v) {
        switch (mode) {

            case 0:
                dialog.dismiss();
                PopUpClickListener item0 = this.item;
                // A package that is not installed leaves applicationInfo null, and the label
                // becomes (unknown).
                PackageManager packageManager = ((Activity) item0.context).getApplicationContext().getPackageManager();
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo(item0.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // the label falls back to "(unknown)"
                }
                String appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
                Intent intent = new Intent((Activity) item0.context, EditIconActivity.class);
                intent.putExtra("appname", appName);
                intent.putExtra("launchname", (String) item0.extra);
                intent.putExtra("packagename", item0.packageName);
                // Builds the same text ComponentName.toString gives, so package com.example.app
                // with class .Main yields ComponentInfo{com.example.app/.Main}.
                intent.putExtra("compareString", "ComponentInfo{" + item0.packageName + "/" + (String) item0.extra + "}");
                ((Activity) item0.context).startActivity(intent);
                break;

            case 1:
                PopUpClickListener item1 = this.item;
                Activity activity = (Activity) item1.context;
                // Without prime the method returns before the dismiss, so the menu dialog stays
                // open behind the prime dialog.
                if (!LauncherSettingsUtils.isPrimeUnlocked(activity)) {
                    LauncherSettingsUtils.showPrimeDialog(activity);
                    return;
                }
                dialog.dismiss();
                HomePrefs homePrefs = new HomePrefs(activity, 16);
                ArrayList<String> list = homePrefs.getList("hidden_apps_list");
                // Appends with no presence check, so hiding the same package twice stores it
                // twice.
                list.add(item1.packageName);
                homePrefs.putList("hidden_apps_list", list);
                // The list is saved before the reload broadcasts, so they run after the change is
                // stored.
                ReloadBroadcasts.reloadCategories(activity);
                ReloadBroadcasts.reloadDrawerClearingCache(activity);
                ReloadBroadcasts.reloadHomeApps(activity);
                // Posts ClearHighlightTask with code 3 one second after the reloads are sent.
                new Handler().postDelayed(new ClearHighlightTask(this, 3), 1000);
                break;

            default:
                // Posts ClearHighlightTask with code 4 after 200 ms.
                new Handler().postDelayed(new ClearHighlightTask(this, 4), 200);
                break;
        }
    }
}
