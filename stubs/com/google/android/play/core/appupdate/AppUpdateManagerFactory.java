// Stand-in for Play Core in-app updates (the Play Store can't be asked here): hands out the
// manager whose check finds no update.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
