/*
 * Reacts to package added and removed broadcasts by clearing AppListLoader's cached app list and
 * scheduling one ReloadTask on the main thread after 500 ms. Any reload still pending is cancelled
 * first, so a burst of installs or removals within the delay yields a single reload. Removals also
 * send a load_home_apps_again local broadcast at once, before the delayed reload. Other actions,
 * and intents with no action, are ignored.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import zennotec.launcher.orbitui.ui.AppListLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives broadcasts when apps are installed or removed, clears the cached
 * app list and schedules a reload.
 */
public class AppListener extends BroadcastReceiver {

    /**
     * Static, so the handler and the pending task outlive each receiver instance and a later
     * broadcast can cancel a reload an earlier one posted.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the reload not yet run; it is cancelled and replaced on each package event.
     */
    public static ReloadTask pendingReload = null;

    /** Delay before the scheduled reload runs */
    private static final int RELOAD_DELAY_MS = 500;

    @Override
    public final void onReceive(Context context, Intent intent) {

        String data = "";
        if (intent.getData() != null) {
            data = intent.getData().toString();
        }

        if (intent.getAction() != null) {

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Log.e(" BroadcastReceiver ", "onReceive called " + " PACKAGE_REMOVED ");

                // Sent right away, without waiting for the delayed reload below.
                Intent intent2 = new Intent("load_home_apps_again");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                if (pendingReload != null) {
                    mainHandler.removeCallbacks(pendingReload);
                    pendingReload = null;
                }
                // Both cache fields are reset inside one block on cacheLock, so other code that
                // takes the same lock sees both cleared or neither.
                synchronized (AppListLoader.cacheLock) {
                    AppListLoader.cachedApps = null;
                    AppListLoader.cacheTimestamp = 0L;
                }
                // With three removals 200 ms apart, each one cancels the previous task, so a
                // single reload runs 500 ms after the last.
                pendingReload = new ReloadTask(context, 0);
                mainHandler.postDelayed(pendingReload, RELOAD_DELAY_MS);

            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

                Log.e(" BroadcastReceiver ", "onReceive called " + "PACKAGE_ADDED");

                if (pendingReload != null) {
                    mainHandler.removeCallbacks(pendingReload);
                    pendingReload = null;
                }
                synchronized (AppListLoader.cacheLock) {
                    AppListLoader.cachedApps = null;
                    AppListLoader.cacheTimestamp = 0L;
                }
                pendingReload = new ReloadTask(context, 0);
                mainHandler.postDelayed(pendingReload, RELOAD_DELAY_MS);
            }
        }
    }
}
