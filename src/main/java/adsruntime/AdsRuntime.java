package adsruntime;

import android.util.Log;

/** The ads runtime; its error reporter logs what went wrong and where. */
public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();
    public final ErrorReporter errorReporter = new ErrorReporter();

    public static final class ErrorReporter {
        public void report(String where, Throwable error) {
            Log.e("Ads", where, error);
        }
    }
}
