package com.google.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebView;

/**
 * The ad's web view (app code the shrinker moved under this package): the overlay is shown over
 * it, and its context binds the overlay service.
 */
public class Ae extends WebView {
    public Ae(Context context) {
        super(context);
    }
}
