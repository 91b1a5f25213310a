/*
 * Runnable acting on one CompoundButton. Variant 1 hands the button to MainActivity.updateToggle,
 * and every other variant animates its scale back to 1 over 100 ms.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;

public final class CompoundButtonAnimator implements Runnable {
    public final int variant;
    public final CompoundButton view;

    public CompoundButtonAnimator(CompoundButton view, int variant) {
        this.variant = variant;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                // Animates from whatever scale the button has to 1.0 on both axes in 100 ms.
                view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .start();
                break;

            case 1:
                MainActivity.updateToggle(view);
                break;

            default:
                // Identical to variant 0, so any value other than 1 behaves the same.
                view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .start();
                break;
        }
    }
}
