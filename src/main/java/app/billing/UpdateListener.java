/*
 * Handles the AppUpdateInfo returned by an update check and passes it to InAppUpdateHelper. The
 * mode fixed at construction chooses between following an update already under way and choosing
 * which flow to start for a new update.
 */
package app.billing;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class UpdateListener implements OnSuccessListener {

    public final InAppUpdateHelper helper;

    public final int mode;

    public UpdateListener(InAppUpdateHelper inAppUpdateHelper, int mode) {
        this.mode = mode;
        this.helper = inAppUpdateHelper;
    }

    // Mode 0 follows a running update; any other mode decides which update flow to start.
    @Override
    public final void onSuccess(Object obj) {
        int mode = this.mode;
        InAppUpdateHelper inAppUpdateHelper = this.helper;
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        switch (mode) {
            case 0:
                // Both checks run in turn: install status 11 calls onUpdateDownloaded, and
                // availability 3 then restarts the flow with type 1, the type the other branch
                // logs as immediate.
                if (updateInfo.installStatus() == 11) {
                    inAppUpdateHelper.onUpdateDownloaded();
                }
                if (updateInfo.updateAvailability() == 3) {
                    inAppUpdateHelper.startUpdate(updateInfo, 1);
                    return;
                }
                return;
            default:
                // Type 0 is tried before type 1, so when availability is 2 and both types are
                // allowed, only the flexible flow starts.
                if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
                    Log.d("InAppUpdateHelper", "Update available. Starting flexible update flow.");
                    inAppUpdateHelper.startUpdate(updateInfo, 0);
                    return;
                } else if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                    Log.d("InAppUpdateHelper", "Update available. Starting immediate update flow.");
                    inAppUpdateHelper.startUpdate(updateInfo, 1);
                    return;
                } else {
                    Log.d("InAppUpdateHelper", "No update available or not allowed.");
                    return;
                }
        }
    }
}
