/*
 * Scans the all-apps list held in AllAppsFragment's static fields and asks its adapter to redraw
 * each row whose package matches the given name.
 */
package r1;

import app.home.AllAppsFragment;
import zennotec.launcher.orbitui.ui.AppListLoader;

/**
 * Redraws the rows of one package after its notifications changed. Kind 1 is the all-apps list.
 */
public final class PackageRunnable implements Runnable {
    public final String packageName;
    public final int kind;

    public PackageRunnable(String packageName, int kind) {
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Nothing is redrawn until the all-apps screen has set both its adapter and its item list.
        if (AllAppsFragment.adapter == null || AllAppsFragment.appItems == null) return;
        for (int i = 0; i < AllAppsFragment.appItems.size(); i++) {
            AppListLoader app = AllAppsFragment.appItems.get(i);
            // Every matching row is refreshed, not only the first.
            if (packageName.equals(app.packageName)) {
                AllAppsFragment.adapter.notifyItemChanged(i);
            }
        }
    }
}
