package com.google.android.gms.internal.ads;

/** A bound overlay service (o) with its kind. */
public final class Jk {
    public final Object o;
    public final int kind;

    public Jk(Object service, int kind) {
        this.o = service;
        this.kind = kind;
    }
}
