// Stand-in for a Mobile Ads SDK flag pair (AdMob can't run here): "initialize on a background
// thread" and "on the secondary executor", both off.
package com.google.android.gms.internal.ads;

public class L7 {
    public static final L7 a = new L7();
    public static final L7 b = new L7();

    public Object q() {
        return Boolean.FALSE;
    }
}
