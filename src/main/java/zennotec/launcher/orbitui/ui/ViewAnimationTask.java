/*
 * Runnable applying one view change chosen by variant. Variant 0 scales the view to 1 over 150 ms,
 * and 1 and 2 hide the view and reset its alpha. Variant 3 targets a 0.8 scale, and any other
 * value fades and scales the view to full over 200 ms with deceleration.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class ViewAnimationTask implements Runnable {
    public final int variant;
    public final View view;

    public ViewAnimationTask(View view, int variant) {
        this.variant = variant;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(150)
                        .start();
                return;
                
            case 1:
                view.setVisibility(View.GONE);
                // Alpha is reset after hiding, so the view is fully opaque the next time it is
                // shown.
                view.setAlpha(1f);
                break;

            case 2:
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                break;

            case 3:
                // Without start() or setDuration, the animator still runs on the next frame with
                // its default duration.
                view.animate().scaleX(0.8f).scaleY(0.8f);
                break;

            default:
                // Goes to alpha 1 and scale 1 together; a factor of 1.5 slows the end more than
                // the default of 1.0 does.
                view.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator(1.5f))
                        .start();
                break;
        }
    }
}
