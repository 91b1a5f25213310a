/*
 * Runnable that edits one slot of the saved home app list. Only kind 4 is handled; any other kind
 * does nothing.
 */
package callbacks;

import java.util.ArrayList;

import app.home.HomeAppsFragment;
import prefs.HomePrefs;

/**
 * An action on one home slot, picked by kind. Kind 4 removes the slot's item from the home: the
 * slot stays, empty.
 */
public final class PositionCallback implements Runnable {
    public final int position;
    public final int kind;
    public final HomeAppsFragment fragment;

    public PositionCallback(int position, int kind, HomeAppsFragment fragment) {
        this.position = position;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                // Without a context the prefs can't be opened, so the action is skipped.
                if (fragment.context == null) return;
                HomePrefs prefs = new HomePrefs(fragment.context, 16);
                ArrayList<String> homeApps = prefs.getList("home_apps_list");
                // An out-of-range position is ignored rather than thrown; for example, 5 on a
                // 5-item list.
                if (position < 0 || position >= homeApps.size()) return;
                // The placeholder keeps the list length, so the positions of later slots don't
                // shift.
                homeApps.set(position, "tag_empty@tag_empty");
                prefs.putList("home_apps_list", homeApps);
                fragment.refreshItems();
                return;
            }
        }
    }
}
