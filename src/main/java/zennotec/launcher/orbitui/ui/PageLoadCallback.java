package zennotec.launcher.orbitui.ui;

import android.os.Handler;

import callbacks.ActionCallback;
import callbacks.ActionEvent;
import config.RemoteConfig;
import tasks.PageHost;

public final class PageLoadCallback implements ActionCallback {

    public final SettingsPage page;

    public final long delay;

    public final RemoteConfig config;

    public PageLoadCallback(SettingsPage page, long delay, RemoteConfig config) {
        this.page = page;
        this.delay = delay;
        this.config = config;
    }

    @Override
    public final void onComplete(ActionEvent event) {
        int zeroValue = SettingsPage.ZERO_VALUE;
        RemoteConfig config = this.config;
        SettingsPage page = this.page;
        PageHost pendingTask = page.adRefreshTask;
        Handler handler = page.mainHandler;
        // Removing the pending task first keeps only one refresh queued. Without it, each
        // completion would queue another one.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        // The task is stored on the page so the next completion can find and cancel it.
        page.adRefreshTask = new PageHost(page, config, this.delay, 3);
        handler.post(page.adRefreshTask);
    }
}
