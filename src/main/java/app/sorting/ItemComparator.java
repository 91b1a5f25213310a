package app.sorting;

import java.util.Comparator;

import zennotec.launcher.orbitui.ui.AppListLoader;

/**
 * Orders list items; the kind picks which list and which order.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            // The installed-apps list: labels A to Z, ignoring case.
            case 5:
                return ((String) a).compareToIgnoreCase((String) b);
            // New apps: the most recently installed first (install times from the package manager).
            case 7:
                return Long.compare(installTime((AppListLoader) b), installTime((AppListLoader) a));
            // The shortcut picker: by label.
            case 8:
                return ((app.model.ShortcutItem) a).label.compareToIgnoreCase(((app.model.ShortcutItem) b).label);
            // The category chooser: by label.
            case 9:
                return ((launcher.home.SearchableItem) a).label.compareToIgnoreCase(((launcher.home.SearchableItem) b).label);
            // The widget chooser's apps, A to Z by title, ignoring case.
            case 13:
                return ((app.home.HomeAppItem) a).title.compareToIgnoreCase(((app.home.HomeAppItem) b).title);
            // The folder app picker: both of its lists run A to Z by label, ignoring case.
            case 10:
            case 11:
            default:
                return ((AppListLoader) a).label.compareToIgnoreCase(((AppListLoader) b).label);
        }
    }

    public static long installTime(AppListLoader app) {
        android.content.Context context = zennotec.launcher.orbitui.ui.customs.RecentAppsFragment.hostActivity;
        if (context == null) return 0L;
        try {
            return context.getPackageManager().getPackageInfo(app.packageName, 0).firstInstallTime;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
