package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The client of the store's overlay service: m runs a call to it in order, off the main thread. */
public final class Lb {
    private final Executor executor = Executors.newSingleThreadExecutor();

    public void m(Runnable call) {
        executor.execute(call);
    }
}
