package app.billing;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;

/**
 * The in-app update check for an activity: checkForUpdate starts a flexible update when one is
 * available (an immediate one when only that is allowed), resume() follows a running one, and a
 * downloaded update is installed.
 */
public final class InAppUpdateHelper {
    public static final int REQUEST_CODE = 1234;

    public final Activity activity;
    public final AppUpdateManager appUpdateManager;

    public InAppUpdateHelper(Activity activity) {
        this.activity = activity;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkForUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new UpdateListener(this, 1))
                .addOnFailureListener(new DispatchAdapter(0));
    }

    /** Called from the activity's onResume: a downloaded update is installed, a running one resumed. */
    public void resume() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateListener(this, 0));
    }

    public void onUpdateDownloaded() {
        Log.d("InAppUpdateHelper", "Update downloaded. Installing.");
        appUpdateManager.completeUpdate();
    }

    /** Type 0 flexible, 1 immediate. */
    public void startUpdate(AppUpdateInfo appUpdateInfo, int updateType) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activity,
                    AppUpdateOptions.defaultOptions(updateType), REQUEST_CODE);
        } catch (IntentSender.SendIntentException | RuntimeException e) {
            Log.e("InAppUpdateHelper", "Update flow failed to start", e);
        }
    }
}
