// Stand-in for Play Core in-app updates (the Play Store can't be asked here): the update check
// always answers that no update is available.
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppUpdateManager {
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo());
    }

    /** Never reached here: with no update, no flow starts. */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, android.app.Activity activity,
                                            AppUpdateOptions options, int requestCode)
            throws android.content.IntentSender.SendIntentException {
        return false;
    }

    /** There is no downloaded update to install. */
    public Task<Void> completeUpdate() {
        return Tasks.forException(new IllegalStateException("No update has been downloaded."));
    }
}
