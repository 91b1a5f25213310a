/*
 * Runnable that plays the Shake animation on the activity's music app button, and does nothing
 * while that button is null.
 */
package app.norlato;

import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class NorlaToShakeAnimator implements Runnable {
        public final NorlaToActivity activity;

        public NorlaToShakeAnimator(NorlaToActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            NorlaToActivity activity = this.activity;

            if (activity.musicAppButton != null) {
                YoYo.with(Techniques.Shake).playOn(activity.musicAppButton);
            }
        }
    }
