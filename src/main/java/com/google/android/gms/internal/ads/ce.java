package com.google.android.gms.internal.ads;

import android.os.Handler;

import weatherwidget.WeatherClockFragment;
import zennotec.launcher.orbitui.ui.customs.ArcSeekBar;

/**
 * One step of the top widget's arc animation (app code the shrinker moved under this package): the
 * arc grows from 0 to the target in animationSteps steps, one every animationDelay ms.
 */
public final class ce implements Runnable {
    public final WeatherClockFragment fragment;
    public final int target;
    public final ArcSeekBar arc;
    public final Handler handler;
    public int step = 0;

    public ce(WeatherClockFragment fragment, int target, ArcSeekBar arc, Handler handler) {
        this.fragment = fragment;
        this.target = target;
        this.arc = arc;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (arc == null || !fragment.isAdded()) return;
        step++;
        arc.setProgress(target * step / fragment.animationSteps);
        if (step < fragment.animationSteps) {
            handler.postDelayed(this, fragment.animationDelay);
        }
    }
}
