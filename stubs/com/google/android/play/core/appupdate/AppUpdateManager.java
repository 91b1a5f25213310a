// Stand-in for Play Core in-app updates (the Play Store can't be asked here): the update check
// always answers that no update is available.
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;

public final class AppUpdateManager {
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(), null);
    }
}
