/*
 * Runs one of four widget-page jobs for WidgetPageFragment, picked by mode. Modes 0 and 1 call
 * setupRecycler, and mode 0 does so only while the fragment is added and has a context. Mode 2
 * reads the installed widget providers, groups the widgets by package into HomeAppItem entries,
 * sorts the groups and hands them back on the UI thread through a DispatchTask. Any other mode
 * opens the widget menu with a size derived from the screen.
 */
package app.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.background.DispatchTask;
import zennotec.launcher.orbitui.ui.MyApplication;
import app.sorting.ItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class WidgetLoadTask implements Runnable {
    public final int mode;
    public final WidgetPageFragment fragment;

    public WidgetLoadTask(WidgetPageFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The delayed reload is skipped when the fragment has been detached, or has no
                // context, by the time it runs.
                if (this.fragment.isAdded() && this.fragment.context != null) {
                    Log.d("WidgetPage", "Reloading home widgets after delay");
                    this.fragment.setupRecycler();
                    if (this.fragment.adapter != null) {
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                this.fragment.setupRecycler();
                break;
            case 2: {
                WidgetPageFragment fragment = this.fragment;
                List<AppWidgetProviderInfo> providers = new ArrayList<>();
                try {
                    providers = MyApplication.appWidgetManager.getInstalledProviders();
                } catch (Exception e) {
                    // If fetching the providers throws, the list stays empty and an empty group
                    // list is still dispatched.
                    Log.e("WidgetLoad", "Failed to fetch installed widgets", e);
                }
                // Group the installed widgets by the package that provides them
                HashMap<String, HomeAppItem> groups = new HashMap<>();
                for (AppWidgetProviderInfo info : providers) {
                    try {
                        String packageName = info.provider.getPackageName();
                        HomeAppItem group = groups.get(packageName);
                        // The first widget seen from a package creates its group; later widgets
                        // from that package are added to the same shortcuts list.
                        if (group == null) {
                            Drawable appIcon;
                            String appLabel;
                            try {
                                PackageManager packageManager = fragment.context.getPackageManager();
                                PackageItemInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                                appIcon = applicationInfo.loadIcon(packageManager);
                                appLabel = applicationInfo.loadLabel(packageManager).toString();
                            } catch (Exception e) {
                                // If the package's application info cannot be loaded, the group
                                // uses the widget's own icon and label instead.
                                appIcon = info.loadIcon(fragment.context, 160);
                                appLabel = info.loadLabel(fragment.context.getPackageManager());
                            }
                            group = new HomeAppItem();
                            group.shortcuts = new ArrayList<>();
                            group.title = appLabel;
                            group.icon = appIcon;
                            groups.put(packageName, group);
                        }
                        Drawable preview = info.loadPreviewImage(fragment.context, 0);
                        Drawable icon = info.loadIcon(fragment.context, 160);
                        String label = info.loadLabel(fragment.context.getPackageManager());
                        // The size text comes from the minimum dimensions, e.g. minWidth 180 and
                        // minHeight 110 give "180dp x 110dp".
                        String size = info.minWidth + "dp x " + info.minHeight + "dp";
                        ArrayList widgets = group.shortcuts;
                        // Widgets without a preview image show their icon in its place, while
                        // defaultIcon always keeps the icon.
                        preview = preview == null ? icon : preview;
                        WidgetItem item = new WidgetItem();
                        item.providerInfo = info;
                        item.icon = preview;
                        item.defaultIcon = icon;
                        if (label == null) {
                            label = "Unnamed Widget";
                        }
                        item.label = label;
                        item.description = size;
                        widgets.add(item);
                    } catch (Exception e) {
                        // A failure skips only this widget; a group already put in the map stays
                        // there even if it ends up with no widgets.
                        Log.w("WidgetModel", "Widget skipped due to load error", e);
                    }
                }
                ArrayList<HomeAppItem> sortedGroups = new ArrayList<>(groups.values());
                Collections.sort(sortedGroups, new ItemComparator(13));
                // The results are dropped if the fragment was detached while loading.
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    fragment.getActivity().runOnUiThread(new DispatchTask(fragment, 26, sortedGroups));
                }
                break;
            }
            default:
                if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
                    // The menu is 85% of the screen width by 55% of its height, computed in float,
                    // e.g. 1080x2400 gives 918.0 by 1320.0.
                    this.fragment.showWidgetMenu(this.fragment.getActivity(), this.fragment.rootLayout,
                            this.fragment.getResources().getDisplayMetrics().widthPixels * 85 / 100.0F,
                            this.fragment.getResources().getDisplayMetrics().heightPixels * 55 / 100.0F);
                }
                break;
        }
    }
}
