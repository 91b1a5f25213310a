/*
 * Each press keeps its state in RecentAppsFragment's statics, so the one shared refreshTask can
 * open the popup for the cell touched last. ACTION_DOWN records the cell and schedules that task,
 * and MOVE, UP and CANCEL decide whether it still runs and whether the app launches. A new press
 * overwrites the statics, so only one press is tracked at a time.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import prefs.HomePrefs;

import java.util.ArrayList;

/**
 * Press handling of a cell of RecentAppsFragment (mode 0 the new apps, 1 the recent apps). A
 * release within 600 ms launches the app and moves "pkg//class//user" to the end of RECENT_APPS;
 * holding past the long-press timeout without moving 25 px opens the app popup (refreshTask).
 */
public final class AppTouchListener implements View.OnTouchListener {
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle userHandle;
    public final View view;
    public final Context context;
    public final int mode;

    public AppTouchListener(String packageName, String className, int position, UserHandle userHandle, View view, Context context, int mode) {
        this.packageName = packageName;
        this.className = className;
        this.position = position;
        this.userHandle = userHandle;
        this.view = view;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every handled action returns true, so the view keeps receiving the rest of the gesture.
        // Other actions, such as a second pointer, return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The popup (ClearHighlightTask 10) reads the touched cell from these statics.
                RecentAppsFragment.headerLayout = (LinearLayout) view;
                RecentAppsFragment.itemCount = position;
                RecentAppsFragment.itemHeightRatio = event.getRawX();
                RecentAppsFragment.itemWidthRatio = event.getRawY();
                RecentAppsFragment.emptyText = packageName;
                RecentAppsFragment.pendingSearch = className;
                // The user is stored as its text ("null" when there is no handle), the same form
                // used in the RECENT_APPS entry below.
                RecentAppsFragment.pendingQuery = userHandle + "";
                RecentAppsFragment.lastUpdateTime = System.currentTimeMillis();
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100);
                RecentAppsFragment.handler.postDelayed(RecentAppsFragment.refreshTask, LauncherSettingsUtils.longPressTimeout);
                return true;
            case MotionEvent.ACTION_MOVE:
                // itemHeightRatio and itemWidthRatio hold the press's raw X and Y. A drift above
                // 25 px on either axis (say 30 px sideways) cancels only the popup; a quick
                // release still launches.
                if (Math.abs(event.getRawX() - RecentAppsFragment.itemHeightRatio) > 25
                        || Math.abs(event.getRawY() - RecentAppsFragment.itemWidthRatio) > 25) {
                    RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                }
                return true;
            case MotionEvent.ACTION_UP:
                view.animate().scaleX(1f).scaleY(1f).setDuration(100);
                // The 600 ms is counted from the press. A later release neither launches nor
                // removes the scheduled task.
                if (System.currentTimeMillis() - RecentAppsFragment.lastUpdateTime < 600) {
                    RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                    String entry = packageName + "//" + className + "//" + userHandle;
                    HomePrefs prefs = new HomePrefs(context, 16);
                    ArrayList<String> recentApps = prefs.getStringList("RECENT_APPS");
                    // Removing and then adding moves the entry to the end: [a, b] tapped on a
                    // becomes [b, a]. remove drops only the first copy of a duplicate.
                    recentApps.remove(entry);
                    recentApps.add(entry);
                    prefs.putStringList("RECENT_APPS", recentApps);
                    AppLauncher.launch(context, packageName, className, userHandle, view);
                }
                return true;
            // A cancelled gesture, such as when a parent view takes the touch over, restores the
            // scale and drops the pending popup without launching.
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(100);
                RecentAppsFragment.handler.removeCallbacks(RecentAppsFragment.refreshTask);
                return true;
        }
        return false;
    }
}
