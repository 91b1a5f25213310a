// Stand-in for AdMob's FullScreenContentCallback (AdMob can't run here).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
