package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * RecentAppsFragment's receiver. Code 0 ("RELOAD_RECENT_FRAGMENT", "search_apps_update") rebuilds
 * the layout, 1 ("recent_search_apply_change") re-themes and refreshes the sections, 2
 * (notification updates) refreshes the sections for the new badges.
 */
public final class ChangeReceiver extends BroadcastReceiver {
    public final RecentAppsFragment fragment;
    public final int code;

    public ChangeReceiver(RecentAppsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!fragment.isAdded() || fragment.getView() == null) return;
        switch (code) {
            case 0:
                fragment.refreshLayout();
                return;
            case 1:
                fragment.applyThemeBackgrounds(null);
                RecentAppsFragment.refreshSections(context);
                return;
            default:
                RecentAppsFragment.refreshSections(context);
        }
    }
}
