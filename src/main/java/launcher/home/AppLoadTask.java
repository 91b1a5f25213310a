/*
 * Builds the list of launchable apps offered for one category, flags those whose package is
 * already in it, sorts the list and passes it to the UI thread. It prefers the cached entries in
 * AllAppsFragment.appItems and drops settings and DIY shortcuts from them. Only when that cache is
 * null or empty does it query the PackageManager for launcher activities and load labels and icons
 * itself. The result goes to SearchSetupTask through runOnUiThread, so owner.context has to be an
 * Activity.
 */
package launcher.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import views.AlphabetIndexView;
import categories.CategoryPageAdapter;
import categories.CategorySection;
import zennotec.launcher.orbitui.ui.AppEntry;
import app.home.AllAppsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.sorting.ItemComparator;

public final class AppLoadTask implements Runnable {
    public final CategoryPageAdapter owner;
    public final CategorySection category;
    public final TextView headerView;
    public final RecyclerView listView;
    public final EditText searchBox;
    public final AlphabetIndexView sideIndex;
    public final Dialog loadingDialog;
    public final Dialog dialog;

    public AppLoadTask(CategoryPageAdapter owner, CategorySection category, TextView headerView, RecyclerView listView, EditText searchBox, AlphabetIndexView sideIndex, Dialog loadingDialog, Dialog dialog) {
        this.owner = owner;
        this.category = category;
        this.headerView = headerView;
        this.listView = listView;
        this.searchBox = searchBox;
        this.sideIndex = sideIndex;
        this.loadingDialog = loadingDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CategoryPageAdapter owner = this.owner;
        ArrayList<SearchableItem> applist = new ArrayList<>();
        // Package names already in the category. The check is by package only, so every activity
        // of such a package is flagged as added.
        ArrayList<String> addedPkgs = new ArrayList<>();
        for (AppEntry it : this.category.apps) {
            addedPkgs.add(it.packageName);
        }

        if (AllAppsFragment.appItems != null && !AllAppsFragment.appItems.isEmpty()) {
            for (AppListLoader cached : AllAppsFragment.appItems) {
                if (!cached.isSettingsShortcut && !cached.isDiyShortcut) {
                    String appName = cached.packageName;
                    String label = cached.label;
                    String uid = cached.className;
                    // A null user handle leaves the third field empty, so the metadata ends in
                    // "##".
                    String userHandleStr = cached.userHandle != null ? cached.userHandle.toString() : "";
                    StringBuilder sb = new StringBuilder();
                    // Same layout that appendCategoryApps stores: package "a.b" with class
                    // "a.b.Main" gives "APP_PACK//a.b##a.b.Main##" followed by the handle's text.
                    sb.append("APP_PACK//").append(appName).append("##").append(uid).append("##")
                            .append(userHandleStr);
                    String metaData = sb.toString();
                    boolean added = addedPkgs.contains(appName);
                    // Cached entries carry no icon here; only the fallback path loads one.
                    SearchableItem holder = new SearchableItem(label, appName, uid, metaData, added, null, cached.userHandle);
                    applist.add(holder);
                }
            }
        } else {
            Context context = owner.context;
            // The fallback queries only the current user's launcher activities, and every entry is
            // tagged with myUserHandle.
            Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolved = pm.queryIntentActivities(intent, 0);

            // The icon pack is read once and reused for every app in the loop.
            String iconPack = LauncherSettingsUtils.getIconPackString(context);

            for (ResolveInfo ri : resolved) {
                ActivityInfo info = ri.activityInfo;
                String pkg = info.packageName;
                String cls = info.name;
                String label = ri.loadLabel(pm).toString();
                String useridPart = android.os.Process.myUserHandle().toString();
                StringBuilder sb2 = new StringBuilder();
                sb2.append("APP_PACK//").append(pkg).append("##").append(cls).append("##").append(useridPart);
                String metaData = sb2.toString();
                boolean added = addedPkgs.contains(pkg);

                Drawable icon = LauncherSettingsUtils.getAppIcon(context, pkg, cls, iconPack, android.os.Process.myUserHandle());

                SearchableItem appObj = new SearchableItem(label, pkg, cls, metaData, added, icon, android.os.Process.myUserHandle());
                applist.add(appObj);
            }
        }

        // Sorted before the hand-off, so the UI thread receives the list in its final order; the
        // ordering is whatever ItemComparator applies for mode 9.
        Collections.sort(applist, new ItemComparator(9));

        ((Activity) owner.context).runOnUiThread(new SearchSetupTask(owner, applist, this.headerView, this.listView, this.searchBox, this.sideIndex, this.category, this.loadingDialog, this.dialog));
    }
}
