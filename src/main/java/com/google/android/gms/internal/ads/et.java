package com.google.android.gms.internal.ads;

/** Runs one call on the overlay client; the client keeps calls in order. */
public final class et implements Runnable {
    public final Lb client;
    public final Runnable call;
    public final int kind;

    public et(Lb client, Runnable call, int kind) {
        this.client = client;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public void run() {
        call.run();
    }
}
