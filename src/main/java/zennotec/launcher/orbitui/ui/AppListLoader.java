/*
 * Serves as both the app-entry model (icon, label, component, user, shortcut flags) and the loader
 * that builds the all-apps list. refreshAppList reuses the static cachedApps through a main-thread
 * AppListLoadTask when the cache is under five minutes old and forceRefresh is false. Otherwise it
 * queues a load on the one-thread executor. loadInstalledApps collects launcher activities from
 * every user profile, skips hidden packages, sorts by label and puts the settings and DIY shortcut
 * entries in front. It then stores the list under cacheLock and posts it to the main thread in a
 * DispatchTask. cachedApps, cacheTimestamp and reloadPending are static state shared with
 * AppListLoadTask.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.R;
import app.background.DispatchTask;
import app.sorting.ItemComparator;
import app.home.AllAppsFragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppListLoader {
    /**
     * One thread, so loads run one at a time in the order they are queued.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);
    
    /**
     * Raw list of AppListLoader entries; null until the first load finishes, and then a copy of
     * the list that was posted.
     */
    public static ArrayList cachedApps = null;
    /**
     * Wall-clock millis of the last cache write, checked against the 300000 ms window in
     * refreshAppList.
     */
    public static long cacheTimestamp = 0L;
    /**
     * Guards the freshness check and the joint write of cachedApps and cacheTimestamp.
     */
    public static final Object cacheLock = new Object();
    public static boolean reloadPending = false;

    public Drawable icon;
    public String label;
    public String packageName;
    public String className;
    public UserHandle userHandle;

    public boolean isSettingsShortcut = false ;
    public boolean isDiyShortcut = false ;

    /**
     * Text fields start as empty strings, not null; icon and userHandle stay null until set.
     */
    public AppListLoader() {
        label = "";
        packageName = "";
        className = "";
    }

    public final void refreshAppList(Context context, boolean forceRefresh) {
        reloadPending = false;
        
        // Shown before either path, so it is visible whether the cache or a full load follows.
        if(AllAppsFragment.loadingAnimation != null) {
            AllAppsFragment.loadingAnimation.setVisibility(View.VISIBLE);
        }

        if (!forceRefresh) {
            synchronized (cacheLock) {
                // Example: with a cache written at 1,000,000 ms, a call at 1,200,000 gives 200,000
                // < 300,000 and reuses the cache, while a call at 1,400,000 falls through to a
                // reload.
                long currentTime = System.currentTimeMillis();
                // Reuse the cached list for up to five minutes
                if (cachedApps != null && (currentTime - cacheTimestamp) < 300000L) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // Returning here skips the background load entirely.
                    mainHandler.post(new AppListLoadTask(this, context, 0));
                    return;
                }
            }
        }

        // This boolean constructor always yields variant 1, a full load.
        AppListLoadTask backgroundTask = new AppListLoadTask(this, context, forceRefresh);
        executor.execute(backgroundTask);
    }

    public static void loadInstalledApps(Context context) {
        ArrayList<AppListLoader> appItems = new ArrayList<>();

        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        android.os.UserManager userManager = (android.os.UserManager) context.getSystemService(Context.USER_SERVICE);
        
        // Returns early, so the cache and the screen are left as they were.
        if (launcherApps == null || userManager == null) {
            Log.e("PInfo", "LauncherApps or UserManager not available");
            return;
        }

        ArrayList<String> hiddenApps = LauncherSettingsUtils.getHiddenAppsList(context);
        // A set makes the hidden check for each activity a constant-time lookup.
        HashSet<String> hiddenAppsSet = new HashSet<>(hiddenApps);
        
        // Used below to tell the primary profile's entries from those of other profiles.
        android.os.UserHandle currentUser = android.os.Process.myUserHandle();
        List<android.os.UserHandle> userProfiles = userManager.getUserProfiles();
        
        for (android.os.UserHandle userHandle : userProfiles) {
            try {
                // A null package asks for every launchable activity in that profile; the try
                // around each profile lets one failing profile be skipped while the others still
                // load.
                List<LauncherActivityInfo> activities = launcherApps.getActivityList(null, userHandle);
                if (activities != null) {
                    for (LauncherActivityInfo appInfo : activities) {
                        // A separate try per activity drops only the entry that fails.
                        try {
                            String packName = appInfo.getComponentName().getPackageName();
                            if (hiddenAppsSet.contains(packName)) {
                                continue;
                            }

                            AppListLoader item = new AppListLoader();
                            String appLabel = appInfo.getLabel().toString();
                            
                            // Entries from other profiles get a suffix, e.g. "Camera" in a second
                            // profile becomes "Camera (Clone)".
                            if (!userHandle.equals(currentUser)) {
                                appLabel += " (Clone)";
                            }
                            
                            item.label = appLabel;
                            item.packageName = packName;
                            item.className = appInfo.getComponentName().getClassName();
                            // App icons stay null here; only the two shortcut entries get a
                            // drawable.
                            item.icon = null;
                            item.userHandle = userHandle;
                            appItems.add(item);
                            
                        } catch (Exception e) {
                            Log.w("PInfo", "Error processing activity info", e);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("PInfo", "Error getting apps for profile " + userHandle, e);
            }
        }

        // Sorts by label alone, before the shortcuts are added, so the shortcuts are never part of
        // the sorted order.
        appItems.sort(Comparator.comparing(
                (AppListLoader appListLoader) -> appListLoader.label,
                new ItemComparator(5)));

        AppListLoader settingsItem = new AppListLoader();
        settingsItem.label = context.getString(R.string.settings);
        settingsItem.packageName = "orbit_settings_shortcut";
        settingsItem.className = "";
        settingsItem.userHandle = android.os.Process.myUserHandle();
        settingsItem.isSettingsShortcut = true;
        settingsItem.icon = context.getDrawable(R.drawable.baseline_settings_rounded);

        AppListLoader diyItem = new AppListLoader();
        diyItem.label = context.getString(R.string.textview);
        diyItem.packageName = "orbit_diy_shortcut";
        diyItem.className = "";
        diyItem.userHandle = android.os.Process.myUserHandle();
        diyItem.isDiyShortcut = true;
        diyItem.icon = context.getDrawable(R.drawable.brush_24px);

        // Both go in at index 0, DIY first, so the final order is settings, DIY, then the sorted
        // apps.
        appItems.add(0, diyItem);
        appItems.add(0, settingsItem);

        synchronized (cacheLock) {
            // The cache gets its own copy, while appItems itself is the list handed to
            // DispatchTask.
            cachedApps = new ArrayList<>(appItems);
            cacheTimestamp = System.currentTimeMillis();
        }

        // The cache is updated before the post, so a refresh that comes after this point can reuse
        // it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new DispatchTask(appItems, 11, context));
    }

}
