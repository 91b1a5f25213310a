// Stand-in for Google Play services' Clock (GMS is not on the class path here).
package com.google.android.gms.common.util;

public interface Clock {
    long currentTimeMillis();
}
