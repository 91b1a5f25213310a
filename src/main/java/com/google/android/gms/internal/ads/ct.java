package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * The last-mile-delivery overlay service of the store. a is its client, which is null when the
 * store app that hosts it is missing (gt.a).
 */
public final class ct {
    public static final Zv c = new Zv("LMDOverlay");
    public final Lb a;
    public final Context context;

    public ct(Context context) {
        this.context = context;
        this.a = gt.a(context) ? new Lb() : null;
    }
}
