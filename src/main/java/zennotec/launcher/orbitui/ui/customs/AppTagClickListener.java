package zennotec.launcher.orbitui.ui.customs;

import androidx.recyclerview.widget.RecyclerView;


import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.UserHandle;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;

import prefs.HomePrefs;

import java.util.ArrayList;

/**
 * One listener with two behaviours, chosen by which constructor ran. host, holder and extra are
 * cast according to mode, so their types must match that constructor.
 */
public final class AppTagClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter host;
    public final String packageName, activityName;
    public final RecyclerView.ViewHolder holder;
    public final Object extra;

    /**
     * <strong>Mode 0:</strong><br>
     * toggles the app's entry in the home apps list
     *
     */
    public AppTagClickListener(
            MultiTypeAdapter host,
            String packageName,
            String activityName,
            AppItemViewHolder holder,
            AppListLoader extra
    ) {
        this.mode = 0;
        this.host = host;
        this.packageName = packageName;
        this.activityName = activityName;
        this.holder = holder;
        this.extra = extra;
    }


    /**
     * <strong>Mode 1:</strong><br>
     * places the app into the selected home slot
     *
     */
    public AppTagClickListener(
            HomeSlotSelector host,
            PerformanceTracker view,
            String packageName,
            String activityName,
            UserHandle userHandle
    ) {
        this.mode = 1;
        this.host = host;
        this.holder = view;
        this.packageName = packageName;
        this.activityName = activityName;
        this.extra = userHandle;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                MultiTypeAdapter appHost = (MultiTypeAdapter)host;
                // Stored entries use the form "TAG_APP//package//activity". A new entry also gets
                // "//userHandle" appended.
                String pkgNameAct = "TAG_APP//" + packageName + "//" + activityName;
                HomePrefs prefs = new HomePrefs((Context) appHost.source, 16);
                ArrayList lists = prefs.getStringList("home_apps_list");
                // An existing entry ends the loop and becomes an empty slot. Otherwise the first
                // empty slot is filled. If neither occurs (a new, empty list on the first start),
                // the app is added at the end, as pinning to the home does.
                int i = 0;
                int empty = -1;
                for (; i < lists.size(); i++) {
                    String item = (String) lists.get(i);
                    // Entries carry the user after the activity, so the app's own entry is the one
                    // that starts with pkgNameAct.
                    if (item.equalsIgnoreCase(pkgNameAct) || item.startsWith(pkgNameAct + "//")) {
                        lists.set(i, "tag_empty@tag_empty");
                        ((AppItemViewHolder)holder).container.setBackgroundColor(0);
                        break;
                    } else if (empty < 0 && item.equalsIgnoreCase("tag_empty@tag_empty")) {
                        empty = i;
                    }
                }
                if (i == lists.size() && empty >= 0) {
                    lists.set(empty, pkgNameAct + "//" + ((AppListLoader) extra).userHandle);
                    // A picked row gets the translucent highlight of mode 1.
                    ((AppItemViewHolder)holder).container.setBackgroundColor(Color.parseColor("#30ffffff"));
                } else if (i == lists.size()) {
                    lists.add(pkgNameAct + "//" + ((AppListLoader) extra).userHandle);
                    ((AppItemViewHolder)holder).container.setBackgroundColor(Color.parseColor("#30ffffff"));
                }
                prefs.putStringList("home_apps_list", lists);
                com.bumptech.glide.ReloadBroadcasts.reloadHomeApps((Context) appHost.source);
            }
            // Reached only for mode 1.
            default -> {
                HomeSlotSelector activity = (HomeSlotSelector) host;
                PerformanceTracker item = (PerformanceTracker) holder;
                // Highlights the chosen row in translucent white.
                item.itemView.setBackgroundColor(Color.parseColor("#30ffffff"));


                // The entry has the form package//activity//userHandle, with no TAG_APP prefix.
                String app = "TAG_APP//" + packageName + "//" + activityName + "//" + (UserHandle) extra;
                // Update the list of apps displayed on the home screen
                ArrayList lists = activity.prefs.getStringList("home_apps_list");
                // activity.position must be a valid index, or set throws
                // IndexOutOfBoundsException.
                lists.set(activity.position, app);
                activity.prefs.putStringList("home_apps_list", lists);

                // The follow-up runs 300 ms later, after the highlight is shown.
                new Handler().postDelayed(new ClearHighlightTask(this, 9), 300);

            }

        }
    }
}
