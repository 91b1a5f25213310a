package com.google.android.gms.internal.ads;

import android.util.Log;
import android.view.View;

/**
 * Small app helpers that the shrinker moved under this package: a view fade and the string and
 * log joins that several screens share.
 */
public final class RA {

    /** Fades view to alpha over ms milliseconds. A null view is ignored. */
    public static void i(View view, float alpha, int ms) {
        if (view == null) return;
        view.animate().alpha(alpha).setDuration(ms);
    }

    /** Starts a builder with the given parts joined in order. */
    public static StringBuilder h(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** prefix + value + suffix. */
    public static String g(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /** Logs message + value at debug level under tag. */
    public static void p(String message, int value, String tag) {
        Log.d(tag, message + value);
    }
}
