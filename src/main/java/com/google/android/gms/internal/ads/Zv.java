package com.google.android.gms.internal.ads;

import android.util.Log;

/** The overlay service's log, under one tag. */
public final class Zv {
    public final String tag;

    public Zv(String tag) {
        this.tag = tag;
    }

    public void a(String format, Object... args) {
        Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }
}
