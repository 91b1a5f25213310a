// Stand-in for the Mobile Ads SDK's flag set-up (AdMob can't run here): no flags to load.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class l7 {
    public static final Object ha = new Object();

    public static void a(Context context) {
    }
}
