/*
 * When a remote config task completes, replaces the settings page's pending ad refresh runnable
 * with a new PageHost built from the config and the delay, and posts it to the page's main
 * handler. The task's result is not inspected, so success and failure take the same path.
 */
package zennotec.launcher.orbitui.ui;

import android.os.Handler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import tasks.PageHost;

public final class PageLoadCallback implements OnCompleteListener {

    public final SettingsPage page;

    public final long delay;

    public final FirebaseRemoteConfig config;

    public PageLoadCallback(SettingsPage page, long delay, FirebaseRemoteConfig config) {
        this.page = page;
        this.delay = delay;
        this.config = config;
    }

    @Override
    public final void onComplete(Task event) {
        int zeroValue = SettingsPage.ZERO_VALUE;
        FirebaseRemoteConfig config = this.config;
        SettingsPage page = this.page;
        PageHost pendingTask = page.adRefreshTask;
        Handler handler = page.mainHandler;
        // The previous runnable is removed first so it does not run alongside the new one.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        page.adRefreshTask = new PageHost(page, config, this.delay, 3);
        handler.post(page.adRefreshTask);
    }
}
