/*
 * Writes an error message to the Android log under the tag Ads.
 */
package adslogging;

import android.util.Log;

/** The ads log. */
public final class AdLogger {
    public static void logError(String message) {
        Log.e("Ads", message);
    }
}
