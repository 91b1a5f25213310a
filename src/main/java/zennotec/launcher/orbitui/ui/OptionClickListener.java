/*
 * Handles the buttons of the icon pack screen, with the action number choosing the job: 0 closes,
 * 1 saves, 2 to 4 switch to default, Orbit or third-party mode, and any other number opens the
 * pack picker. Mode switches only change activity fields and redraw its views. Nothing is stored
 * until action 1 writes the preferences, clears the icon caches, sends reload broadcasts and
 * closes the page.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.customs.IconPackCache;
import app.billing.IconCacheCleaner;
import zennotec.launcher.orbitui.R;

public final class OptionClickListener implements View.OnClickListener {

  public final int action;
  public final IconPackActivity2 activity;

  public OptionClickListener(IconPackActivity2 activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0 -> {
        activity.finish();
      }
      case 1 -> {
        // The Orbit icon style and a third-party icon pack need the premium version
        if (!activity.iconMode.equals("DEFAULT") && !LauncherSettingsUtils.isPremium(activity.context)) {
          activity.startActivity(new Intent(activity.context, NewBillingPage.class));
          break;
        }
        MainActivity.getSharedPreferences(activity.context).edit().putBoolean("user_icon_override", true).apply();
        LauncherSettingsUtils.setLineIconsMode(activity.context, activity.lineIcons);
        LauncherSettingsUtils.setIconPackString(activity.context, activity.iconPackPackage);
        // The adaptive switch is honoured only for the built-in pack or line icons; any
        // third-party pack stores false.
        if (activity.iconPackPackage.equals("default_app") || activity.lineIcons) {
          MainActivity.getSharedPreferences(activity.context).edit().putBoolean("is_adaptive_icon", activity.adaptiveIconSwitch.isChecked()).apply();
        } else {
          MainActivity.getSharedPreferences(activity.context).edit().putBoolean("is_adaptive_icon", false).apply();
        }
        Toast.makeText(activity.context, activity.getString(R.string.worky), Toast.LENGTH_SHORT).show();
        // Caches are emptied before the reload broadcasts so the reloads do not pick up icons
        // cached under the previous choice.
        if (LauncherSettingsUtils.iconCache != null) {
          LauncherSettingsUtils.iconCache.evictAll();
        }
        IconCacheCleaner.clear();
        IconPackCache.clear();
        com.bumptech.glide.ReloadBroadcasts.reloadDrawerClearingCache(activity.context);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeIcons(activity.context);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(activity.context);

        activity.finish();
      }
      case 2 -> {
        activity.iconMode = "DEFAULT";
        activity.lineIcons = false;
        activity.iconPackPackage = "default_app";
        activity.iconPackLabel = "Default";

        activity.updateModeViews();
        activity.updateIconPreview();
        activity.updatePackLabel();
      }
      case 3 -> {
        activity.iconMode = "ORBIT";
        activity.lineIcons = true;
        activity.iconPackPackage = "default_app";
        activity.iconPackLabel = "Orbit";
        if (activity.adaptiveIconSwitch != null) {
          activity.adaptiveIconSwitch.setChecked(true);
        }
        activity.updateModeViews();
        activity.updateIconPreview();
        activity.updatePackLabel();
      }
      case 4 -> {
        activity.iconMode = "THIRD_PARTY";
        activity.lineIcons = false;
        // default_app means no third-party pack has been chosen yet, so the label becomes a prompt
        // and the picker opens once the views show the new mode.
        if (activity.iconPackPackage.equals("default_app")) {
          activity.iconPackLabel = "Select Icon Pack";
        } else {
          // If the lookup fails, for example because the pack is no longer installed, the label
          // falls back to the raw package name.
          try {
            PackageManager pm = activity.context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(activity.iconPackPackage, 0);
            activity.iconPackLabel = ai.loadLabel(pm).toString();
          } catch (Exception e) {
            activity.iconPackLabel = activity.iconPackPackage;
          }
        }
        activity.updateModeViews();
        activity.updateIconPreview();
        activity.updatePackLabel();
        if (activity.iconPackPackage.equals("default_app")) {
          activity.openIconPackPicker();
        }
      }
      default -> {
        activity.openIconPackPicker();
      }
    }
  }

}
