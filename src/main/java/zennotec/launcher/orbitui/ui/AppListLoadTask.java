/*
 * Runnable that fills the all-apps screen's static fields from AppListLoader's cache or rebuilds
 * the app list through AppListLoader.loadInstalledApps. The int variant picks the path. Variant 0
 * copies AppListLoader.cachedApps into AllAppsFragment.appItems on the thread it runs on, and
 * refreshAppList posts it to the main looper. Any other value runs a full load from the
 * application context. If using the cache throws, it falls back by queueing a variant-2 task,
 * which does the full load on AppListLoader's single-thread executor.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.home.AllAppsFragment;

import java.util.ArrayList;

public final class AppListLoadTask implements Runnable {
    public final int variant;
    public final AppListLoader appListCache;
    public final Context context;

    public AppListLoadTask(AppListLoader appListCache, Context context, int variant) {
        this.variant = variant;
        this.appListCache = appListCache;
        this.context = context;
    }

    /**
     * Sets variant 1, the full-reload path, whatever forceReload holds.
     */
    public AppListLoadTask(AppListLoader appListCache, Context context, boolean forceReload) {
        this.variant = 1;
        this.appListCache = appListCache;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                try {
                    // Created on first use so the clear and addAll below always have a list to
                    // work on.
                    if (AllAppsFragment.appItems == null) {
                        AllAppsFragment.appItems = new ArrayList<>();
                    }
                    AllAppsFragment.appItems.clear();
                    AllAppsFragment.appItems.addAll(AppListLoader.cachedApps);

                    // Hides the loading animation only when the content layout also exists.
                    if (AllAppsFragment.loadingAnimation != null && AllAppsFragment.contentLayout != null) {
                        AllAppsFragment.loadingAnimation.setVisibility(View.GONE);
                    }
                    if (AllAppsFragment.adapter != null) {
                        AllAppsFragment.adapter.notifyDataSetChanged();
                    }
                    if (AllAppsFragment.contentLayout != null) {
                        AllAppsFragment.contentLayout.setVisibility(View.VISIBLE);
                    }

                    // refreshAppList clears this flag at its start, so true here means the last
                    // refresh was served from the cache.
                    AppListLoader.reloadPending = true;
                    Log.d("AppsLoader", "Using cached app list: " + AppListLoader.cachedApps.size());
                } catch (Exception e) {
                    Log.e("PInfo", "Error using cached apps", e);
                    // Variant 2 reaches the default branch, so the retry is a full load that
                    // replaces the cache.
                    AppListLoadTask retryTask = new AppListLoadTask(appListCache, context, 2);
                    AppListLoader.executor.execute(retryTask);
                }
                break;

            case 1:
                // Variant 1 and the default branch do the same load; the application context is
                // passed on rather than the caller's context.
                AppListLoader.loadInstalledApps(context.getApplicationContext());
                break;

            default:
                AppListLoader.loadInstalledApps(context.getApplicationContext());
                break;
        }
    }
}
