/*
 * Tells a tap from a long press or a drag on a home icon, keeping down and up times and positions
 * in fields of the shared HomeAppsFragment. On down it schedules a DialogHost after the long-press
 * timeout. A quick lift without movement launches the app, while movement beyond touchSlop, a lift
 * or a cancel removes the scheduled task. The one-slot pendingTasks array holds that runnable, so
 * later events cancel the same instance that was posted.
 */
package app.home;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.AppLauncher;

public final class LongPressTouchListener implements android.view.View.OnTouchListener {
    public final HomeAppsFragment fragment;
    public final android.widget.RelativeLayout container;
    /**
     * Slot 0 holds the DialogHost posted on the most recent down. The array comes from the caller
     * and is not copied.
     */
    public final java.lang.Runnable[] pendingTasks;
    public final java.lang.String packageName;
    public final java.lang.String activityName;
    public final int widgetId;
    public final android.os.UserHandle userHandle;
    public final int touchSlop;

    public LongPressTouchListener(HomeAppsFragment homeAppsFragment, android.widget.RelativeLayout relativeLayout, java.lang.Runnable[] runnableArr, java.lang.String str, java.lang.String str2, int i, android.os.UserHandle userHandle, int i2) {
        this.fragment = homeAppsFragment;
        this.container = relativeLayout;
        this.pendingTasks = runnableArr;
        this.packageName = str;
        this.activityName = str2;
        this.widgetId = i;
        this.userHandle = userHandle;
        this.touchSlop = i2;
    }

    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        HomeAppsFragment appsFragment = this.fragment;
        appsFragment.getClass();
        int action = event.getAction();
        android.os.UserHandle userHandle = this.userHandle;
        java.lang.String activity = this.activityName;
        java.lang.String pkg = this.packageName;
        java.lang.Runnable[] runnableArr = this.pendingTasks;
        switch (action) {
            case 0:
                appsFragment.moved = false;
                appsFragment.downTime = java.lang.System.currentTimeMillis();
                // Each down creates a new DialogHost and overwrites slot 0, so only the newest one
                // can still be cancelled.
                runnableArr[0] = new DialogHost(appsFragment, this.container, pkg, activity, this.widgetId, userHandle);
                appsFragment.handler.postDelayed(runnableArr[0], LauncherSettingsUtils.longPressTimeout);
                appsFragment.downX = event.getRawX();
                appsFragment.downY = event.getRawY();
                return true;
            case 1:
                appsFragment.upTime = java.lang.System.currentTimeMillis();
                // If the long press has already run, removeCallbacks has nothing to remove.
                appsFragment.handler.removeCallbacks(runnableArr[0]);
                // A short tap without movement launches the app
                if (!appsFragment.moved && appsFragment.upTime - appsFragment.downTime < 600) {
                    app.home.HomeFragment.returningFromOtherScreen = true;
                    AppLauncher.launch(appsFragment.context, pkg, activity, userHandle, v);
                }
                return true;
            case 2:
                // Staying within touchSlop on both axes keeps the gesture alive. With a slop of
                // 24, moving by (10, 30) exceeds it on y, so the long press is cancelled and moved
                // is set.
                if (!(java.lang.Math.abs(event.getRawX() - appsFragment.downX) > this.touchSlop)
                        && !(java.lang.Math.abs(event.getRawY() - appsFragment.downY) > this.touchSlop)) {
                    return true;
                }
                appsFragment.handler.removeCallbacks(runnableArr[0]);
                appsFragment.moved = true;
                // Returning false leaves this movement event unconsumed.
                return false;
            case 3:
                appsFragment.handler.removeCallbacks(runnableArr[0]);
                return true;
            default:
                return false;
        }
    }
}
