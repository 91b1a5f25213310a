/*
 * Reacts to the local broadcasts that CategoryFragment registers, with type choosing the branch.
 * Type 0 restyles, which reloads the categories, and then posts ActionRunnable 24 on the list.
 * Type 1 reloads the typeface, rebinds the cards, restyles and reapplies an active custom theme.
 * Type 2 only reloads the categories, and type 3 rebinds the cards on the UI thread. Any other
 * type takes a "package_name" extra and runs DispatchTask 22 with it on the UI thread.
 */
package launcher.home;

import app.actions.ActionRunnable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import app.background.DispatchTask;

public final class FragmentUpdateReceiver extends BroadcastReceiver {
    public final int type;
    public final CategoryFragment fragment;

    public FragmentUpdateReceiver(CategoryFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (type) {
            default:
                if (intent.hasExtra("package_name")) {
                    String pkg = intent.getStringExtra("package_name");
                    if (fragment.adapter != null && fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new DispatchTask(this, 22, pkg));
                    }
                }
                break;
            case 0:
                // isAdded guards against broadcasts that arrive while the fragment is not attached
                // to an activity.
                if (context != null && fragment.isAdded()) {
                    // refreshStyle reloads the apps itself.
                    fragment.refreshStyle();
                    if (fragment.adapter != null) {
                        if (fragment.recycler != null)
                            fragment.recycler.post(new ActionRunnable(this, 24));
                    }
                }
                break;
            case 1:
                if (context != null && fragment.isAdded()) {
                    if (fragment.adapter != null) {
                        // The typeface is read again before refresh so the rebound cards use the
                        // current font setting.
                        fragment.adapter.typeface = LauncherSettingsUtils.getAppTypeface(fragment.adapter.context);
                        fragment.adapter.refresh();
                    }
                    fragment.refreshStyle();
                    if (ThemeManager.getInstance(context).isCustomThemeActive() && fragment.getView() != null) {
                        ThemeManager.getInstance(context).applyTheme(fragment);
                    }
                }
                break;
            case 3:
                // A notification update only redraws the badges; removing a package is the
                // default branch.
                if (fragment.adapter != null && fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(fragment.adapter::refresh);
                }
                break;
            case 2:
                if (context != null && fragment.isAdded()) {
                    fragment.loadAppsAsync();
                }
                break;
        }
    }
}
