package com.google.android.gms.internal.ads;

/** A request to show the last-mile-delivery overlay: b is the app id it is for. */
public final class Xs {
    public final String b;

    public Xs(String appId) {
        this.b = appId;
    }
}
