package com.google.android.gms.internal.ads;

import adconfig.AdRequestConfig;

/**
 * Asks the overlay service to show an overlay; the answer goes to the callback. With no service
 * to reach here, the answer is that the overlay is unavailable.
 */
public final class n implements Runnable {
    public final ct service;
    public final Xs request;
    public final AdRequestConfig callback;
    public final int kind;

    public n(ct service, Xs request, AdRequestConfig callback, int kind) {
        this.service = service;
        this.request = request;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onResponse(new Ys(8150, null));
    }
}
