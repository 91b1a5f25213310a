/*
 * Receives list and theme broadcasts for an AllAppsFragment, with eventType choosing the response.
 * Type 0 reloads the apps. Type 1 re-applies the typeface, colours and any custom theme, then
 * posts an AnimationAction. Type 2 clears the shared app cache, forces a reload and re-applies the
 * typeface, colours and theme. Any other type posts a PackageRunnable for the named package, or an
 * AnimationAction when no package_name extra is present.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import actions.AnimationAction;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import r1.PackageRunnable;

public final class ThemeChangeReceiver extends BroadcastReceiver {
    public final int eventType;
    public final AllAppsFragment owner;

    public ThemeChangeReceiver(AllAppsFragment owner, int i) {
        this.eventType = i;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (eventType) {
            case 0:
                this.owner.loadApps(false);
                return;
            case 1:
                AllAppsFragment.appTypeface = LauncherSettingsUtils.getAppTypeface(context);
                AllAppsFragment.applyThemeColors(context);
                // The custom theme is applied only while the fragment is added and has a view,
                // because applyTheme is given that view.
                if (ThemeManager.getInstance(context).isCustomThemeActive() && this.owner.isAdded() && this.owner.getView() != null) {
                    ThemeManager.getInstance(context).applyTheme(this.owner, this.owner.getView());
                }
                // runOnUiThread runs the action at once when already on the UI thread; otherwise
                // it queues the action there.
                if (AllAppsFragment.adapter != null && AllAppsFragment.appRecyclerView != null && this.owner.getActivity() != null) {
                    this.owner.getActivity().runOnUiThread(new AnimationAction(4));
                }
                return;
            case 2:
                AllAppsFragment.appTypeface = LauncherSettingsUtils.getAppTypeface(context);
                // Both cache fields are reset while holding AppListLoader.cacheLock, and before
                // loadApps(true) runs, so the reload cannot find the old list in them.
                synchronized (AppListLoader.cacheLock) {
                    AppListLoader.cachedApps = null;
                    AppListLoader.cacheTimestamp = 0L;
                }
                this.owner.loadApps(true);
                AllAppsFragment.applyThemeColors(context);
                if (ThemeManager.getInstance(context).isCustomThemeActive() && this.owner.isAdded() && this.owner.getView() != null) {
                    ThemeManager.getInstance(context).applyTheme(this.owner, this.owner.getView());
                    return;
                }
                return;
            default:
                // Both outcomes need an existing adapter and an attached activity; otherwise the
                // broadcast is ignored.
                if (AllAppsFragment.adapter != null && this.owner.getActivity() != null) {
                    String stringExtra = intent.getStringExtra("package_name");
                    if (stringExtra != null) {
                        this.owner.getActivity().runOnUiThread(new PackageRunnable(stringExtra, 1));
                        return;
                    } else {
                        this.owner.getActivity().runOnUiThread(new AnimationAction(5));
                        return;
                    }
                }
                return;
        }
    }
}
