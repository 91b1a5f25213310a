package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the store app that hosts the overlay service is installed. */
public final class gt {
    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
