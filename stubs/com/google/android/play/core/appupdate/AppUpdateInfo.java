// Stand-in for Play Core in-app updates (the Play Store can't be asked here): there is never an
// update, so availability is UPDATE_NOT_AVAILABLE (1), the install status UNKNOWN (0), and no
// update type is allowed.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    public int updateAvailability() {
        return 1;
    }

    public int installStatus() {
        return 0;
    }

    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return false;
    }
}
