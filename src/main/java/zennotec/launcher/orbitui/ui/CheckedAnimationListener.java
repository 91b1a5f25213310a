/*
 * Handles toggle checked changes in one of three ways picked by mode: mode 1 passes the toggle and
 * its new state to MainActivity.applyCheckedState, while mode 0 and every other value scale the
 * toggle up to 110% over 100 ms and then run a CompoundButtonAnimator built with 0 or 2.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;

/**
 * Checked-change listener for toggle switches; {@code mode} selects the behavior.
 */
public final class CheckedAnimationListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set once at construction; 0, 1 and any other value select the three branches.
     */
    public final int mode;

    public CheckedAnimationListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
        switch (mode) {
            case 0:
                toggle.animate().scaleX(1.1F).scaleY(1.1F).setDuration(100L).withEndAction(new CompoundButtonAnimator(toggle, 0)).start();
                break;
            case 1:
                MainActivity.applyCheckedState(toggle, isChecked);
                break;
            // The isChecked value is not used here; only the toggle goes to the animator.
            default:
                int zeroValue = SettingsPage.ZERO_VALUE;
                toggle.animate().scaleX(1.1F).scaleY(1.1F).setDuration(100L).withEndAction(new CompoundButtonAnimator(toggle, 2)).start();
        }
    }
}
