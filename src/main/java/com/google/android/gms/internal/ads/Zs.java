package com.google.android.gms.internal.ads;

/** A request to update an overlay session, by its session token or by its app id. */
public final class Zs {
    public final String token;
    public final String appId;

    public Zs(String token, String appId) {
        this.token = token;
        this.appId = appId;
    }
}
