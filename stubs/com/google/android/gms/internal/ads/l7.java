// Stand-in for the Mobile Ads SDK's flag set-up (AdMob can't run here): no flags to load.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class l7 {
    public static final Object ha = new Object();
    // The overlay's flag: whether its requests carry the app id.
    public static final Object za = new Object();

    public static void a(Context context) {
    }
}
