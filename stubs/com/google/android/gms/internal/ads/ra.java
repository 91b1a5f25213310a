// Stand-in for the Mobile Ads SDK's adapter creator (AdMob can't run here): it creates no adapters.
package com.google.android.gms.internal.ads;

public class ra {
}
