package com.google.android.gms.internal.ads;

/** The overlay service's answer: a result code and, on success, its session. */
public final class Ys {
    public final int code;
    public final Object session;

    public Ys(int code, Object session) {
        this.code = code;
        this.session = session;
    }
}
