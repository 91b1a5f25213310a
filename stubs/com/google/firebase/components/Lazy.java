// Stand-in for Firebase's Lazy (Firebase can't run here): a value made on first use.
package com.google.firebase.components;

import java.util.concurrent.Callable;

public class Lazy<T> {
    private Callable<T> maker;
    private T value;

    public Lazy(Callable<T> maker) {
        this.maker = maker;
    }

    public synchronized T get() {
        if (maker != null) {
            try {
                value = maker.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            maker = null;
        }
        return value;
    }
}
