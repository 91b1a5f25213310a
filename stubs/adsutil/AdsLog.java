// Stand-in for the Mobile Ads SDK's logger (AdMob can't run here): it writes to the log.
package adsutil;

import android.util.Log;

public class AdsLog {
    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void error(String message) {
        Log.e("Ads", message);
    }

    public static void exception(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
