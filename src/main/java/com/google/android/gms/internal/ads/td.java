package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The ads executors: e runs ad events off the main thread. */
public final class td {
    public static final Executor e = Executors.newSingleThreadExecutor();
}
